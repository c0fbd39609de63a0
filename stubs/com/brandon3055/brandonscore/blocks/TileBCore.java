// Stand-in for Brandon's Core's base block entity: nothing the mod reads beyond its type.
package com.brandon3055.brandonscore.blocks;

public class TileBCore {
}
