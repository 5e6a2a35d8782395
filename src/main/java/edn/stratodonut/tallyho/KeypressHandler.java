/*
 * Client-side input handling that turns key and mouse state into network packets and local
 * effects. Each client tick the designation key state is sent to the server and applied locally,
 * either to a mounted camera that acts as a laser designator or to a held laser designator item.
 * Left-clicks while holding either gravitron item send a packet unless that item is on cooldown.
 * Key presses adjust a Create seat the player rides, build a four-bit function-key mask, and pass
 * that mask to the mounted camera and to ship stores management.
 */
package edn.stratodonut.tallyho;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import edn.stratodonut.tallyho.camera.CameraClientHandler;
import edn.stratodonut.tallyho.camera.entity.ILaserDesignator;
import edn.stratodonut.tallyho.item.LaserDesignatorItem;
import edn.stratodonut.tallyho.missile.ShipStoresManagement;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.DesignatePacket;
import edn.stratodonut.tallyho.network.GravitronStaticPacket;
import edn.stratodonut.tallyho.network.SeatAdjustPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.clockwork.ClockworkItems;

public class KeypressHandler {

    /**
     * Shared instance, created on the first call to get() and returned on every later call.
     */
    private static KeypressHandler instance;

    public static KeypressHandler get() {
        if (instance == null) {
            instance = new KeypressHandler();
        }
        return instance;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {

        Minecraft mc = Minecraft.m_91087_();

        // Runs once per tick, in the end phase, and only while mc.f_91074_ is set; a mounted
        // camera takes priority over the held item.
        if(event.phase == TickEvent.Phase.END && mc.f_91074_ != null){
            Entity camera = CameraClientHandler.getPlayerMountedOnCamera();
            ItemStack stack = mc.f_91074_.m_21211_();

            // A camera designator gets a designation only while the key is held; nothing is sent
            // on release, unlike the item branch below.
            if(camera instanceof ILaserDesignator designator){
                if(KeyBinds.KEY_DESIGNATE.m_90857_()){
                    CreateTypePacketHandler.getChannel().sendToServer(new DesignatePacket(true));
                    designator.designate();
                }
            } else if (stack.m_41720_() instanceof LaserDesignatorItem) {
                if (KeyBinds.KEY_DESIGNATE.m_90857_()) {
                    CreateTypePacketHandler.getChannel().sendToServer(new DesignatePacket(true));

                    LaserDesignatorItem.designate(stack, true);
                } else {
                    CreateTypePacketHandler.getChannel().sendToServer(new DesignatePacket(false));

                    LaserDesignatorItem.designate(stack, false);
                }
            }
        }
    }

    @SubscribeEvent
    public void onMouse(InputEvent.MouseButton.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;
        // Only the press action of the left button counts; release actions return early.
        if (event.getAction() != GLFW.GLFW_PRESS)
            return;
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT)
            return;

        ItemStack stack = mc.f_91074_.m_21205_();
        boolean isCreativeGravitron = stack.m_150930_(ClockworkItems.CREATIVE_GRAVITRON.get()
                .m_5456_());
        boolean isGravitron = stack.m_150930_(ClockworkItems.GRAVITRON.get()
                .m_5456_());

        // Either gravitron variant qualifies; any other held item leaves the click alone.
        if (!isGravitron && !isCreativeGravitron)
            return;

        // The packet is skipped while the item's cooldown is active; the click event is never
        // cancelled here.
        if (!mc.f_91074_.m_36335_()
                .m_41519_(stack.m_41720_())) {

            CreateTypePacketHandler.getChannel()
                    .sendToServer(new GravitronStaticPacket());

        }
    }


    @SubscribeEvent
    public void onKeyPressed(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();

        if(mc.f_91074_ == null){
            return;
        }

        Player player = mc.f_91074_;

        // Only press actions are handled; release and repeat actions are ignored.
        if(event.getAction() == GLFW.GLFW_PRESS){
            Entity vehicle = player.m_20202_();

            // Both seat keys are checked separately, so holding both sends one raise and one lower
            // packet, each carrying the seat's entity id and each playing a click sound locally.
            if (vehicle instanceof SeatEntity) {
                if (KeyBinds.KEY_ADJUST_SEAT_UP.m_90857_()) {
                    CreateTypePacketHandler.getChannel()
                            .sendToServer(new SeatAdjustPacket(vehicle.m_19879_(), true));
                    mc.f_91074_.m_5496_(SoundEvents.f_12088_, 1.0F, 1.0F);

                }
                if (KeyBinds.KEY_ADJUST_SEAT_DOWN.m_90857_()) {
                    CreateTypePacketHandler.getChannel()
                            .sendToServer(new SeatAdjustPacket(vehicle.m_19879_(), false));
                    mc.f_91074_.m_5496_(SoundEvents.f_12088_, 1.0F, 1.0F);
                }
            }

            // Each function key sets its own bit, key 1 in bit 0 up to key 4 in bit 3, so holding
            // keys 1 and 3 gives 0b0101 (5). The mask reads the current down state, so keys still
            // held from earlier presses are included.
            byte keyMask = 0b00000000;
            if(KeyBinds.KEY_FUNCTION_1.m_90857_()) {
                keyMask |= 0b00000001;
            }

            if(KeyBinds.KEY_FUNCTION_2.m_90857_()) {
                keyMask |= 0b00000010;
            }

            if(KeyBinds.KEY_FUNCTION_3.m_90857_()) {
                keyMask |= 0b00000100;
            }

            if(KeyBinds.KEY_FUNCTION_4.m_90857_()) {
                keyMask |= 0b00001000;
            }


            Entity camera = CameraClientHandler.getPlayerMountedOnCamera();
            // Only a mounted camera implementing IClientKeyConsumer sees the mask, while
            // ShipStoresManagement receives it on every press.
            if(camera instanceof IClientKeyConsumer consumer) {
                consumer.onKeyPressed(keyMask);
            }

            ShipStoresManagement.onKeyPressed(event, keyMask);
        }
    }
}
