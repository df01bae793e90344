/*
 * Prints a message to standard output, prefixed by its type and "> ".
 */
package com.evvarel.game.sylvass;

public class DebugPrint {

    //Debug output
    public static void debugPrint(String type, String to_print)
    {
        System.out.println(type +"> "+to_print);
    }
}
