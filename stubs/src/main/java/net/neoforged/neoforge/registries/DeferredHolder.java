// Stand-in for NeoForge 21.1: DeferredHolder, written for this mod from its callers.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> implements java.util.function.Supplier<T>, net.minecraft.core.Holder<R> {
    public T get() {
        throw new UnsupportedOperationException();
    }
}
