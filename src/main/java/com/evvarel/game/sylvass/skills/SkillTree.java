/*
 * Keeps a character's skills in three lists and searches them by name. getAllSkills rebuilds
 * allSkills on each call from offence, defence and tactical in that order, so getSkillByName
 * returns the first case-insensitive match in that order, or null when none matches.
 */
package com.evvarel.game.sylvass.skills;

import java.util.ArrayList;

public class SkillTree {

	public ArrayList<Skill> offenceSkills = new ArrayList<Skill>();
	public ArrayList<Skill> defenceSkills = new ArrayList<Skill>();
	public ArrayList<Skill> tacticalSkills = new ArrayList<Skill>();
	public ArrayList<Skill> allSkills;
	
	public SkillTree() {
	}

	public ArrayList<Skill> getAllSkills() {
		allSkills = new ArrayList<Skill>();
		allSkills.addAll(offenceSkills);
		allSkills.addAll(defenceSkills);
		allSkills.addAll(tacticalSkills);
		return allSkills;
	}
	
	public Skill getSkillByName(String name) {
		allSkills = getAllSkills();
		for( int i = 0 ; i < allSkills.size() ; i++ ) {
			if( allSkills.get(i).skillInfo.name.equalsIgnoreCase(name)) {
				return allSkills.get(i);
			}
		}
		return null;
	}
}
