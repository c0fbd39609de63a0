// Stand-in for Draconic Evolution's OP store that belongs to a block entity.
package com.brandon3055.draconicevolution.api.modules.lib;

import com.brandon3055.brandonscore.api.power.OPStorage;
import com.brandon3055.brandonscore.blocks.TileBCore;

public class ModularOPStorage extends OPStorage {
    private TileBCore tile;

    public ModularOPStorage(TileBCore tile, long capacity) {
        super(capacity);
        this.tile = tile;
    }
}
