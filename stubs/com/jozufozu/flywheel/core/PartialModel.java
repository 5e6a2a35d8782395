// Stand-in for Flywheel's PartialModel: a model loaded on first get() from
// assets/<namespace>/models/<path>.json on the class path; a missing file throws.
package com.jozufozu.flywheel.core;

import com.google.gson.JsonParser;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class PartialModel {
    protected final ResourceLocation modelLocation;
    protected BakedModel bakedModel;

    public PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    /**
     * The first call reads the model JSON from the class path and throws if it is absent, whereas
     * Flywheel's PartialModel gets its baked model during model baking.
     */
    public BakedModel get() {
        if (bakedModel == null) {
            String file = "assets/" + modelLocation.getNamespace() + "/models/" + modelLocation.getPath() + ".json";
            try (InputStream in = PartialModel.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) throw new IllegalStateException("Missing model " + file);
                bakedModel = new BakedModel(modelLocation, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return bakedModel;
    }
}
