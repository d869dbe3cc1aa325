/*
 * Parses a module settings XML asset, read through the activity that ActivityTool holds, into one
 * nested map per module. Each module entry holds two flat maps built by the same helper: one from
 * the key/value attributes of argument elements and one from the type/function attributes of event
 * elements. A failure, including a missing asset or no activity set, is logged instead of thrown.
 */
package com.pelnolio.utils.parser;

import android.support.v4.util.ArrayMap;

import com.pelnolio.utils.platform.ActivityTool;
import com.pelnolio.utils.tools.Print;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the module settings asset:
 * {@code <modules><module name="X"><arguments><argument key="k" value="v"/></arguments>
 * <events><event type="t" function="f"/></events></module></modules>}
 */
public class DomXmlParser {
	private final String assetName;

	public DomXmlParser(String assetName) {
		this.assetName = assetName;
	}

	/**
	 * @return module name -> {"arguments" -> key->value, "events" -> type->function}; empty when
	 * the asset cannot be read
	 */
	public ArrayMap<String, ArrayMap> parseModules() {
		ArrayMap<String, ArrayMap> modules = new ArrayMap<>();
		// try-with-resources closes the asset stream whether or not parsing succeeds.
		try (InputStream in = ActivityTool.getActivity().getAssets().open(assetName)) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getElementsByTagName("module");
			for (int i = 0; i < list.getLength(); i++) {
				Element module = (Element) list.item(i);
				ArrayMap<String, ArrayMap> data = new ArrayMap<>();
				// getElementsByTagName searches all descendants, so an argument element outside an
				// arguments element is still read.
				data.put("arguments", children(module, "argument", "key", "value"));
				data.put("events", children(module, "event", "type", "function"));
				// A repeated module name replaces the earlier entry.
				modules.put(module.getAttribute("name"), data);
			}
		} catch (Exception e) {
			Print.log("cannot read " + assetName + ": " + e);
		}
		return modules;
	}

	private static ArrayMap<String, String> children(Element parent, String tag, String key, String value) {
		ArrayMap<String, String> map = new ArrayMap<>();
		NodeList list = parent.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// A repeated key keeps the value of the last element.
			map.put(e.getAttribute(key), e.getAttribute(value));
		}
		return map;
	}
}
