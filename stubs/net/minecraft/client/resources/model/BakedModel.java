// Stand-in for Minecraft's BakedModel: the model's location and its parsed JSON (no geometry baking).
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public record BakedModel(ResourceLocation location, JsonObject json) {}
