/*
 * Rebuilds a ReplyMessageExtension from the id attribute of a parsed reply element; if that
 * attribute is absent, the extension's id is null.
 */
package com.selberix.chat.asmack.extensions;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public class ReplyMessageExtensionProvider extends EmbeddedExtensionProvider{
	protected PacketExtension createReturnExtension(String currentElement,
		      String currentNamespace, Map<String, String> attributeMap,
		      List<? extends PacketExtension> content) {
			 return new ReplyMessageExtension(attributeMap.get("id"));
		  }

}
