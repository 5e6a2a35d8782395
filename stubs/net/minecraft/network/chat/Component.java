// Stand-in for Minecraft's Component: literal and translatable text; translations are read from
// assets/<namespace>/lang/en_us.json on the class path, the namespace taken from the key.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent m_237110_(String key, Object... args) {
        for (String ns : key.split("\\.")) {
            InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json");
            if (in == null) continue;
            JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (lang.has(key)) return new MutableComponent(String.format(lang.get(key).getAsString(), args));
        }
        return new MutableComponent(key);
    }
}
