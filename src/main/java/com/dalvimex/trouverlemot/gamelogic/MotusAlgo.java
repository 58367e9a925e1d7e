package com.dalvimex.trouverlemot.gamelogic;

import android.util.Pair;

import com.dalvimex.trouverlemot.model.Element;
import com.dalvimex.trouverlemot.utils.StringUtils;

import java.util.ArrayList;

public class MotusAlgo {

	ArrayList<Element> tmp;//copie du mot, les lettres trouvées y sont remplacées par '#'

	public MotusAlgo(Element[] arrayLettre) {
		tmp = new ArrayList<Element>();

		for (Element el : arrayLettre) {
			tmp.add((Element) el.clone());
		}

	}

	/**
	 * Compute symbols result
	 */
	public Pair<Boolean, char[]> executeGameLogic(Element[] arrayUser) {

		// tabResult cette tableau va contenir les resultats d un jeu ,il
		// contient un symbole par lettre parmi ( +,-,*)
		char[] tabResult = new char[arrayUser.length];

		for (int i = 0; i < tabResult.length; i++) {
			tabResult[i] = '-';
		}

		/*
		 *1ere etape identifié les bordures 
		 */

		for (int i = 0; i < arrayUser.length; i++) {
			if (StringUtils.isEquals(arrayUser[i].getLettre(),tmp.get(i).getLettre())) {
				tabResult[i] = '+';
				tmp.get(i).setLettre("#");
			}
		}

		/*
		 * 2eme etape identifié les contenu possible
		 */
		for (int i = 0; i < arrayUser.length; i++) {

			if (tabResult[i] != '+') { //rechercher seulement les elements qui n'étaient pas encadré
				int pos = existIn(arrayUser[i].getLettre(), tmp);

				if (pos != -5) {
					tabResult[i] = '*';
					tmp.get(pos).setLettre("#");
				}
			}

		}

		return new Pair<Boolean, char[]>(isWiner(tabResult), tabResult);
	}


	private static int existIn(String lettre, ArrayList<Element> b) {
		int pos = -5;
		for (int i = 0; i < b.size(); i++) {
			if (StringUtils.isEquals(lettre, b.get(i).getLettre())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	private boolean isWiner(char[] c) {
		boolean res = true;
		for (char c1 : c) {
			if (c1 != '+') {
				res = false;
				break;
			}
		}

		return res;
	}
}
