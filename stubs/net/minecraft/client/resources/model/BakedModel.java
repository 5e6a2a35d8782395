// Stand-in for Minecraft's BakedModel: the model's location and its parsed JSON (no geometry baking).
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class BakedModel {
    private final ResourceLocation location;
    private final JsonObject json;

    public BakedModel(ResourceLocation location, JsonObject json) {
        this.location = location;
        this.json = json;
    }

    public ResourceLocation getLocation() { return location; }

    public JsonObject getJson() { return json; }
}
