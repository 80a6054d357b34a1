/*
 * Stand-in for the class of Smack's Android build that Smack 3.2.1 holds under another
 * package: the same provider as org.jivesoftware.smackx.provider.EmbeddedExtensionProvider.
 */
package org.jivesoftware.smack.provider;

public abstract class EmbeddedExtensionProvider extends
		org.jivesoftware.smackx.provider.EmbeddedExtensionProvider {
}
