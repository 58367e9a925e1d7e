/*
 * Represents one letter cell of a word together with a display type. createLettre builds the cells
 * for a random word of a given length taken from the repository.
 */
package com.dalvimex.trouverlemot.model;

import android.util.Pair;

import com.dalvimex.trouverlemot.dao.Repo;
import com.dalvimex.trouverlemot.utils.StringUtils;

public class Element  implements Cloneable{

	private ElementType type;
	private String lettre;

	public Element(ElementType type, String lettre) {
		super();
		this.type = type;
		this.lettre = lettre;
	}

	public ElementType getType() {
		return type;
	}

	public void setType(ElementType type) {
		this.type = type;
	}

	public String getLettre() {
		return lettre;
	}

	public void setLettre(String lettre) {
		this.lettre = lettre;
	}

	public void  resetLettre(){
		this.lettre = "";
	}
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace(System.err);
		}
		return o;
	}

	
	/**
	 * Returns null when the repository, its motus source or the chosen word's name is missing or
	 * empty. Otherwise it returns one NORMAL element per character, paired with getReal_name.
	 */
	public static Pair<Element[], String> createLettre(Repo repo, int size) {
		Pair<Element[], String>  result = null;

		if (repo != null && repo.motus != null) {
			Motus m = repo.motus.getRandomMotusByType(size);
			if (m!=null && !StringUtils.isStringEmpty(m.getName())) {
				Element[] arrayLettre = new Element[size];
				char[] lettreArray = m.getName().toCharArray();
				for (int i = 0; i < lettreArray.length; i++) {
					arrayLettre[i] = new Element(ElementType.NORMAL, lettreArray[i]+"");

				}
				result = new Pair<Element[], String>(arrayLettre, m.getReal_name());
			}

		}

		return result;

	}

	public enum ElementType {
		NORMAL, YELLO, RED
	}
}
