// Stand-in for Forge's DistExecutor: runs or calls code only on the given physical side
// (FMLEnvironment.dist).
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

public class DistExecutor {
    public interface SafeRunnable extends Runnable, java.io.Serializable {}

    public interface SafeCallable<T> extends Callable<T>, java.io.Serializable {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (FMLEnvironment.dist == dist) toRun.get().run();
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (FMLEnvironment.dist == dist) toRun.get().run();
    }

    public static <T> T unsafeCallWhenOn(Dist dist, Supplier<Callable<T>> toCall) {
        return FMLEnvironment.dist == dist ? call(toCall.get()) : null;
    }

    public static <T> T safeCallWhenOn(Dist dist, Supplier<SafeCallable<T>> toCall) {
        return FMLEnvironment.dist == dist ? call(toCall.get()) : null;
    }

    public static <T> T unsafeRunForDist(Supplier<Callable<T>> clientTarget, Supplier<Callable<T>> serverTarget) {
        return call((FMLEnvironment.dist == Dist.CLIENT ? clientTarget : serverTarget).get());
    }

    public static <T> T safeRunForDist(Supplier<SafeCallable<T>> clientTarget, Supplier<SafeCallable<T>> serverTarget) {
        return call((FMLEnvironment.dist == Dist.CLIENT ? clientTarget : serverTarget).get());
    }

    private static <T> T call(Callable<T> c) {
        try {
            return c.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
