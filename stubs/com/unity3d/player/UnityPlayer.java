// Stand-in for the Unity engine class com.unity3d.player.UnityPlayer: UnitySendMessage hands a
// message to a method of a GameObject of the game. There is no game here, so each message is kept
// in memory in the order sent, for a host or a test to read with takeMessages().
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    private static final List<String[]> messages = new ArrayList<>();

    /**
     * Nothing reaches a GameObject; messages pile up until takeMessages().
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, methodName, message});
        }
    }

    /** Returns the messages sent so far, oldest first, each as {object, method, message}, and clears them. */
    public static List<String[]> takeMessages() {
        synchronized (messages) {
            List<String[]> sent = new ArrayList<>(messages);
            messages.clear();
            return sent;
        }
    }
}
