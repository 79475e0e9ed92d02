// Stand-in for Forge's class, for building and running the mod here.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class FMLJavaModLoadingContext {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();
    private static FMLJavaModLoadingContext current;

    private final EventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return current; }
    public EventBus getModEventBus() { return modEventBus; }

    // Host part: loads a @Mod class as Forge does, once per run: constructed with its context current, then set up
    public static synchronized <T> T load(Class<T> modClass) throws ReflectiveOperationException {
        if (!LOADED.containsKey(modClass)) {
            current = new FMLJavaModLoadingContext();
            LOADED.put(modClass, modClass.getConstructor().newInstance());
            current.modEventBus.post(new FMLCommonSetupEvent());
            current = null;
        }
        return modClass.cast(LOADED.get(modClass));
    }
}
