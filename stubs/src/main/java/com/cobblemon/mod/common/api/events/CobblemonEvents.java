// Stand-in for Cobblemon's events: only the starter choice.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.starter.StarterChosenEvent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CobblemonEvents {
    public static final EventObservable<StarterChosenEvent> STARTER_CHOSEN = new EventObservable<>();

    /** post() calls the subscribers, highest priority first. */
    public static class EventObservable<T> {
        private final Map<Priority, List<Function1<? super T, Unit>>> subscribers = new EnumMap<>(Priority.class);

        /**
         * Returns nothing in this stub, so a handler can never be unsubscribed, unlike Cobblemon,
         * whose subscribe returns a subscription.
         */
        public void subscribe(Priority priority, Function1<? super T, Unit> handler) {
            subscribers.computeIfAbsent(priority, p -> new ArrayList<>()).add(handler);
        }

        public void post(T event) {
            subscribers.values().forEach(handlers -> handlers.forEach(handler -> handler.invoke(event)));
        }
    }
}
