/*
 * Holds fixed English dialogue lines and returns one by language and index.
 */
package com.evvarel.game.sylvass;

public class ConversationManager {
    public static final String[] english = {"\n\nGreetings adventurer and welcome to Skellitown!\n\nHere you can participate in a lot of fun activities.\n\nTalk to a Game Manager by clicking on him.\n\nYou can play against other players by talking\nto the PvP Match Maker. To fight against mosters\ntalk to the Boss Rush or Arena Pit Managers.\n\nGood luck and enjoy your stay in Skellitown!\n\n\n\n"
        ,"\n\nThis is my town!\nI do not want any trouble from you. You hear me!?\n\nIf you need to blow off some steam go talk to the\nGame Managers on the other side of town.\n\nOh, and watch out for the Village Fool..\nHe ain't right in the head...\n\n\n\n\n\n"
        ,"Go away!"
        ,"Hello!"
        ,"Want to make some easy money?"
        ,"I got a task for you.."
        ,"Excellent work!"};
    /**
     * Language 0 reads the English array, and an id at or past its length returns an out-of-range
     * text instead of throwing. Any other language returns a not-available text.
     */
    public static String getPhrase(int language,int id)
    {
        switch(language)
        {
            case 0:
                if(id < english.length)
                    return english[id];
                return "index out of range";
            default:
                return "lang not available";
        }
    }
}
