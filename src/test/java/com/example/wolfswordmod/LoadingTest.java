/*
 * Proves that loading the mod hooks its tick handling: one level tick after a sword is dropped,
 * the wolf carries it.
 */
package com.example.wolfswordmod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadedModListensOnTheForgeBus() {
        Scene scene = new Scene();
        scene.drop(Scene.sword());
        scene.tick(1);
        assertEquals("1 iron_sword", scene.display().getItemStack().toString());
    }
}
