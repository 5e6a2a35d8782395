/* Base of the tests: loads the mod once per JVM as the host does, and opens a fresh game with one player per test. */
package edn.stratodonut.tallyho;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.core.api.ships.*;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

/**
 * Field initializers run in declared order. start loads the mod if the loader has not seen it and
 * opens a local game, and the later fields read the overworld, the first player and their client
 * twins from that server. Helpers then edit that world directly: they place blocks, entities,
 * players and ships, fetch a ship's client copy by id, compare vectors and fake a key press.
 */
public abstract class GameFixture {
    public final MinecraftServer server = start();
    public final ServerLevel level = server.overworld();
    public final ClientLevel clientLevel = (ClientLevel) level.twin;
    public final ServerPlayer player = server.getPlayerList().getPlayers().get(0);
    public final LocalPlayer localPlayer = (LocalPlayer) player.twin;

    /**
     * synchronized, so tests built in parallel load the mod only once; each call still starts its
     * own game.
     */
    private static synchronized MinecraftServer start() {
        if (!ModLoader.loadedMods.containsKey(TallyhoMod.MODID)) ModLoader.load(TallyhoMod.class);
        return MinecraftServer.startLocalGame("Tester");
    }

    public void tick(int n) {
        server.runTicks(n);
    }

    public void set(int x, int y, int z, Block b) {
        level.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3);
    }

    public <T extends Entity> T add(T e, double x, double y, double z) {
        e.setPos(x, y, z);
        level.m_7967_(e);
        return e;
    }

    public ServerPlayer player(String name, double x, double y, double z) {
        return add(new ServerPlayer(server, level, name), x, y, z);
    }

    public ServerShip ship(double x, double y, double z, double mass) {
        return VSGameUtilsKt.createShip(level, new Vector3d(x, y, z), new Quaterniond(), mass);
    }

    public Ship client(Ship s) {
        return VSGameUtilsKt.getAllShips(clientLevel).getById(s.getId());
    }

    public void near(Vec3 want, Vec3 got) {
        // Passes when the vectors are less than 1e-6 apart: (1, 0, 0) against (1, 0, 0.0000005)
        // passes, and against (1, 0, 0.00001) fails.
        assertTrue(want.m_82554_(got) < 1e-6, want + " != " + got);
    }

    public void press(KeyMapping key) {
        key.setDown(true);
        // The key reads as down only while the event is posted, so handlers that check it during
        // the event see a press, and afterwards it is up again.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(0, 0, GLFW.GLFW_PRESS, 0));
        key.setDown(false);
    }
}
