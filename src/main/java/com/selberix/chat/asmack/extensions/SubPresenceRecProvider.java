/*
 * Rebuilds a SubPresenceExtension from the value attribute of a parsed name element; if that
 * attribute is absent, the name is null.
 */
package com.selberix.chat.asmack.extensions;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public class SubPresenceRecProvider extends EmbeddedExtensionProvider{
	
	 protected PacketExtension createReturnExtension(String currentElement,
		      String currentNamespace, Map<String, String> attributeMap,
		      List<? extends PacketExtension> content) {
			 return new SubPresenceExtension(attributeMap.get("value"));
		  }

}
