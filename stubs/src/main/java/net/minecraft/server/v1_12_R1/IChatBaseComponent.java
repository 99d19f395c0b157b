// Stand-in for Minecraft's chat component: the text of a JSON component and its extras, and a click's command.
package net.minecraft.server.v1_12_R1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class IChatBaseComponent {

	private final StringBuilder text = new StringBuilder();
	private String click;

	/**
	 * Keeps only text and the last click command; colour, bold and hover are dropped, while
	 * Minecraft's components keep their style.
	 */
	private void add(JsonElement json) {
		if(json.isJsonArray()) {
			for(JsonElement part : json.getAsJsonArray()) {
				add(part);
			}
		}
		else if(json.isJsonPrimitive()) {
			text.append(json.getAsString());
		}
		else if(json.isJsonObject()) {
			JsonObject object = json.getAsJsonObject();
			if(object.has("text")) {
				text.append(object.get("text").getAsString());
			}
			if(object.has("clickEvent")) {
				click = object.getAsJsonObject("clickEvent").get("value").getAsString();
			}
			if(object.has("extra")) {
				add(object.get("extra"));
			}
		}
	}

	@Override
	public String toString() {
		return click == null ? text.toString() : text + " (click: " + click + ")";
	}

	public static class ChatSerializer {

		public static IChatBaseComponent a(String json) {
			IChatBaseComponent component = new IChatBaseComponent();
			component.add(JsonParser.parseString(json));
			return component;
		}
	}
}
