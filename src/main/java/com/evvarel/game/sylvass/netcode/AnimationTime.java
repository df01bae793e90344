/*
 * Keeps a static table from monster type name to an ordered list of animation durations. init
 * fills the table, and getAnimationTimeFor returns the entry at an animation index, so init must
 * run before any lookup. Calling init again replaces each entry with a new list. The lists differ
 * in length: Skeleton, Skeleton Mage, Skeleton Warrior and Skeleton Archer have 11 entries, the
 * other six types have 10, so index 10 is valid only for those four.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/*
 * Monster animation durations, looked up by monster type
 * and animation index
 */
public class AnimationTime {

	/**
	 * Keys are exact, case-sensitive type names as used in the put calls below.
	 */
	private static HashMap<String, Array<Float>> map;
	
	static {
		map = new HashMap<String, Array<Float>>();
	}
	
	public static void init(){

		// tmp is set to a new Array before each type; reusing the same Array would make several
		// keys share one list.
		Array<Float> tmp = new Array<Float>();
		tmp.add(3.9999964f);
		tmp.add(0.99999976f);
		tmp.add(0.7999999f);
		tmp.add(0.6333333f);

		tmp.add(0.8333332f);
		tmp.add(2.633333f);
		tmp.add(1.4666669f);
		tmp.add(1.6333339f);
		tmp.add(1.6333339f);
		tmp.add(1.4666669f);
		tmp.add(1.3000001f);
		// Keys are case-sensitive, so "skeleton" would not match this entry.
		map.put("Skeleton", tmp);

		tmp = new Array<Float>();
		tmp.add(2.333f);
		tmp.add(0.99999976f);
		tmp.add(0.7999999f);
		tmp.add(0.666f);

		tmp.add(0.866f);
		tmp.add(2.666f);
		tmp.add(1.333f);
		tmp.add(1.666f);
		tmp.add(1.666f);
		tmp.add(1.5f);
		map.put("Skeleton King", tmp);

		tmp = new Array<Float>();
		tmp.add(2.333f);
		tmp.add(0.99999976f);
		tmp.add(0.7999999f);
		tmp.add(0.666f);

		tmp.add(0.866f);
		tmp.add(2.666f);
		tmp.add(1.666f);
		tmp.add(1.5f);
		tmp.add(1.333f);
		tmp.add(0.99999976f);
		tmp.add(1.333f);
		map.put("Skeleton Mage", tmp);
		
		tmp = new Array<Float>();
		tmp.add(2.333f);
		tmp.add(0.99999976f);
		tmp.add(0.7999999f);
		tmp.add(0.666f);

		tmp.add(0.866f);
		tmp.add(2.666f);
		tmp.add(0.99999976f);
		tmp.add(0.99999976f);
		tmp.add(1.166f);
		tmp.add(1.833f);
		tmp.add(1.333f);
		map.put("Skeleton Warrior", tmp);

		tmp = new Array<Float>();
		tmp.add(1.9666677f);
		tmp.add(0.96666646f);
		tmp.add(0.7666666f);
		tmp.add(1.4666669f);
		tmp.add(0.833f);
		tmp.add(2.4666665f);
		tmp.add(1.4666669f);
		tmp.add(1.133f);
		tmp.add(1.4f);
		tmp.add(1.733f);
		map.put("Zombie Snapper", tmp);

		tmp = new Array<Float>();
		tmp.add(1.133f);
		tmp.add(0.96666646f);
		tmp.add(0.7666666f);
		tmp.add(1.4666669f);
		tmp.add(0.8666665f);
		tmp.add(1.8666675f);
		tmp.add(1.4666669f);
		tmp.add(1.5f);
		tmp.add(0.96666646f);
		tmp.add(1.633f);
		map.put("Zombie Murderer", tmp);

		tmp = new Array<Float>();
		tmp.add(2.4666665f);
		tmp.add(1.9666677f);
		tmp.add(0.96666646f);
		tmp.add(1.133f);
		tmp.add(1.633f);
		tmp.add(2.633f);
		tmp.add(2.5666664f);
		tmp.add(2.3f);
		tmp.add(1.9666677f);
		tmp.add(0.36666667f);
		map.put("Zombie Fatty", tmp);

		tmp = new Array<Float>();
		tmp.add(1.9666677f);
		tmp.add(0.96666646f);
		tmp.add(0.7666666f);
		tmp.add(1.4666669f);
		tmp.add(0.8666665f);
		tmp.add(2.4666665f);
		tmp.add(1.3f);
		tmp.add(2.133f);
		tmp.add(0.96666646f);
		tmp.add(1.3f);
		map.put("Zombie", tmp);

		tmp = new Array<Float>();
	
		tmp.add(1.9666677f);
		tmp.add(0.96666646f);
		tmp.add(0.56666666f);
		tmp.add(1.8f);
		tmp.add(3.2999978f);
		tmp.add(2.633f);
		tmp.add(2.633f);
		tmp.add(1.8f);
		tmp.add(2.133f);
		tmp.add(2.4666665f);
		
		
		map.put("Zombie Boss", tmp);
		
		tmp = new Array<Float>();
		tmp.add(2.333f);
		tmp.add(0.99999976f);
		tmp.add(0.7999999f);
		tmp.add(0.666f);

		tmp.add(0.866f);
		tmp.add(2.666f);
		tmp.add(1.6f);
		tmp.add(1.333f);
		tmp.add(1.5f);
		tmp.add(0.99999976f);
		tmp.add(1.333f);
		map.put("Skeleton Archer", tmp);
	}

	public static float getAnimationTimeFor(String monsterType, int animationIndex){
		// For example ("Skeleton", 1) gives 0.99999976f; an unknown type makes map.get return null
		// and throws NullPointerException, and an index past the list's size throws
		// IndexOutOfBoundsException.
		return map.get(monsterType).get(animationIndex);
	}
}
