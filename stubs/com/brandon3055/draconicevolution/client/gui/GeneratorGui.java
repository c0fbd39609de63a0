// Stand-in for Draconic Evolution's generator screen: buildGui makes its labels; nothing is drawn.
package com.brandon3055.draconicevolution.client.gui;

import java.util.List;
import java.util.function.Function;

import com.brandon3055.draconicevolution.blocks.tileentity.TileGenerator;

import net.minecraft.network.chat.Component;

public class GeneratorGui {
    /** The title, then the output label; javac names their lambdas lambda$buildGui$0 and lambda$buildGui$1. */
    public List<Component> buildGui(TileGenerator tile) {
        final Function<TileGenerator, Component> title = generator -> Component.m_237113_("Generator");
        final Function<TileGenerator, Component> output = generator -> Component.m_237113_(
                generator.productionRate.get() + " / " + generator.mode.get().powerOutput + " RF/t");
        return List.of(title.apply(tile), output.apply(tile));
    }
}
