// Stand-in for Draconic Evolution's energy pylon: its first anonymous class is the OP storage it shows
// for the energy core's store, declaring its own FE face (1 OP = 1 FE).
package com.brandon3055.draconicevolution.blocks.tileentity;

import com.brandon3055.brandonscore.api.power.IOPStorage;
import com.brandon3055.brandonscore.capability.OPIOControl;

public class TileEnergyPylon {
    public final IOPStorage opStorage;

    public TileEnergyPylon(IOPStorage core) {
        opStorage = new OPIOControl(core) {
            @Override
            public int receiveEnergy(int maxReceive, boolean simulate) {
                return (int) receiveOP(maxReceive, simulate);
            }

            @Override
            public int extractEnergy(int maxExtract, boolean simulate) {
                return (int) extractOP(maxExtract, simulate);
            }

            @Override
            public int getEnergyStored() {
                return (int) Math.min(Integer.MAX_VALUE, getOPStored());
            }

            @Override
            public int getMaxEnergyStored() {
                return (int) Math.min(Integer.MAX_VALUE, getMaxOPStored());
            }
        };
    }
}
