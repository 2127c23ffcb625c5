package org.talleto.api.events;

import jakarta.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.talleto.event.EventHintType;
import org.talleto.repo.RepoPath;

/**
 * Allows accessing the event log hints on-the-fly during the request processing flow.<br>
 * This is a threadlocal-based manager.<br>
 * It's safe to call {@link #getHints()} from any thread without previous initialization.
 */
@Slf4j
public class EventLogHintManager {
    /**
     * One manager per thread. put creates it lazily and cleanupIfEmpty drops it once both maps are
     * empty, so a null here means no hints are set.
     */
    private static final ThreadLocal<EventLogHintManager> current = new ThreadLocal<>();
    
    // Hints without repo path association with key being the hint type
    private final Map<EventHintType, String> hintsByType = new HashMap<>();
    // Path-specific hints - key is the hint type, value is a map of RepoPath canonical key -> hint value
    private final Map<EventHintType, Map<String, String>> hintsByTypeAndPath = new HashMap<>();

    /**
     * Retrieves all hints (prefix followed by value) without repository path context.
     * Returns null if no hints were set on the current thread.
     */
    @Nullable
    public static Set<String> getHints() {
        EventLogHintManager manager = current.get();
        if (manager == null) {
            return null;
        }
        // Returns an empty set, not null, when the thread holds only path-specific hints.
        return manager.hintsByType.entrySet().stream()
                .map(entry -> entry.getKey().getPrefix() + entry.getValue())
                .collect(Collectors.toSet());
    }

    /**
     * Retrieves all hints (prefix followed by value) for a specific repository path.
     * Returns null if no hints were set on the current thread.
     */
    @Nullable
    public static Set<String> getHints(RepoPath path) {
        EventLogHintManager manager = current.get();
        if (Objects.isNull(manager)) {
            return null;
        }
        // Path hints are keyed by canonical key, so put, get and remove match only if the paths
        // have equal canonical keys.
        String key = path.getCanonicalKey();
        // Returns an empty set, not null, when the manager exists but has no hint for this path.
        return manager.hintsByTypeAndPath.entrySet().stream()
                .filter(entry -> entry.getValue().containsKey(key))
                .map(entry -> entry.getKey().getPrefix() + entry.getValue().get(key))
                .collect(Collectors.toSet());
    }

    public static void put(EventHintType hintType, String value) {
        // The last value wins. The warning only flags an overwrite, which usually means a remove
        // was skipped.
        String existingValue = getOrCreate().hintsByType.put(hintType, value);
        if (existingValue != null) {
            log.warn("Found a value for EventHintType '{}' on this thread, make sure you didn't forget to call remove()" +
                    " method", hintType);
        }
    }

    /**
     * Unlike the type-only put, an existing value for this path is overwritten silently.
     */
    public static void put(EventHintType hintType, RepoPath path, String hintValue) {
        getOrCreate().hintsByTypeAndPath
                .computeIfAbsent(hintType, (type) -> new HashMap<>())
                .put(path.getCanonicalKey(), hintValue);
    }

    /**
     * Removes all hints of a specific type, including path-specific ones
     */
    public static void removeAll(EventHintType hintType) {
        EventLogHintManager manager = current.get();
        if (manager == null) {
            // EventLogHintManager is initialized on demand. Meaning we can expect to see remove call without add
            log.debug("Trying to call remove without add first");
            return;
        }
        String removal = manager.hintsByType.remove(hintType);
        Map<String, String> pathSpecificRemoval = manager.hintsByTypeAndPath.remove(hintType);

        if (removal == null && pathSpecificRemoval == null) {
            log.debug("Couldn't find anything to remove for EventHintType {}", hintType);
        }
        manager.cleanupIfEmpty();
    }

    /**
     * Same as removeAll, so path-specific hints of this type are dropped too.
     */
    public static void remove(EventHintType hintType) {
        removeAll(hintType);
    }

    /**
     * Removes path-specific hint for specific type and path combination
     */
    public static void remove(EventHintType hintType, RepoPath path) {
        EventLogHintManager manager = current.get();
        if (manager == null) {
            // EventLogHintManager is initialized on demand. Meaning we can expect to see remove call without add
            log.debug("Trying to call remove without add first");
            return;
        }
        Map<String, String> hints = manager.hintsByTypeAndPath.get(hintType);
        if (hints != null) {
            hints.remove(path.getCanonicalKey());
            // Empty inner maps are removed so cleanupIfEmpty can see the manager as empty.
            if (hints.isEmpty()) {
                manager.hintsByTypeAndPath.remove(hintType);
            }
        }
        manager.cleanupIfEmpty();
    }

    /**
     * Removes all path-specific hints for a given path across all hint types
     */
    public static void removePathHints(String pathKey) {
        EventLogHintManager manager = current.get();
        if (manager == null) {
            return;
        }
        // Inner maps left empty are removed for the same reason as in remove.
        manager.hintsByTypeAndPath.entrySet().removeIf(entry -> {
            entry.getValue().remove(pathKey);
            return entry.getValue().isEmpty();
        });
        manager.cleanupIfEmpty();
    }

    private void cleanupIfEmpty() {
        if (hintsByType.isEmpty() && hintsByTypeAndPath.isEmpty()) {
            // After this, getHints returns null again and a reused thread starts with no stale
            // manager.
            current.remove();
        }
    }

    /**
     * Returns the existing manager of the current thread, or creates and binds a new one
     */
    private static EventLogHintManager getOrCreate() {
        EventLogHintManager manager = current.get();
        if (manager == null) {
            manager = new EventLogHintManager();
            current.set(manager);
        }
        return manager;
    }

    /**
     * Returns true if this hint type was found in the hints which would be used by EventType
     */
    public static boolean contains(@NonNull EventHintType hintType) {
        return EventHintType.contains(getHints(), hintType);
    }

    /**
     * Returns true if this hint type was found in the hints which would be used by EventType for given repo path
     */
    public static boolean contains(@NonNull EventHintType hintType, @NonNull RepoPath path) {
        return EventHintType.contains(getHints(path), hintType);
    }

    /**
     * Clears ThreadLocal for calling thread
     */
    public static void clear() {
        // Drops every hint of every type, unlike the per-type remove methods.
        current.remove();
    }
}
