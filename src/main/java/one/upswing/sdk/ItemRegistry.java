/*
 * Holds one singleton instance and a shared, mutable list of pending string items.
 */
package one.upswing.sdk;

import java.util.ArrayList;

public final class ItemRegistry {
    public static final ItemRegistry instance = new ItemRegistry();
    public static ArrayList<String> pendingItems = new ArrayList<>();
}
