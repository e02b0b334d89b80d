// Stand-in for Fabric API's Event: only what Chimera Craft calls.
// One mechanism for every callback interface: the invoker calls the listeners in order and combines
// by return type (boolean: false as soon as one says false; InteractionResult: the first that is not
// PASS; void: all of them).
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionResult;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Class<T> type) {
        this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> call(method, args)));
    }

    public static <T> Event<T> create(Class<T> type) { return new Event<>(type); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    private Object call(Method method, Object[] args) throws Throwable {
        for (T listener : List.copyOf(listeners)) {
            Object result;
            try {
                result = method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (Boolean.FALSE.equals(result)) return false;
            if (result instanceof InteractionResult r && r != InteractionResult.PASS) return r;
        }
        if (method.getReturnType() == boolean.class) return true;
        return method.getReturnType() == InteractionResult.class ? InteractionResult.PASS : null;
    }
}
