package com.dalvimex.trouverlemot.gamelogic;

import android.util.Pair;

import com.dalvimex.trouverlemot.model.Element;
import com.dalvimex.trouverlemot.utils.StringUtils;

import java.util.ArrayList;

public class MotusAlgo {

	ArrayList<Element> tmp;//copie du mot, les lettres trouvées y sont remplacées par '#'

	public MotusAlgo(Element[] arrayNum) {
		tmp = new ArrayList<Element>();

		for (Element el : arrayNum) {
			tmp.add((Element) el.clone());
		}

	}

	/**
	 * Compute symbols result
	 */
	public Pair<Boolean, char[]> executeGameLogic(Element[] mpartition) {

		// tabResult cette tableau va contenir les resultats d un jeu ,il
		// contient un symbole par lettre parmi ( +,-,*)
		char[] tmp_r = new char[mpartition.length];

		for (int i = 0; i < tmp_r.length; i++) {
			tmp_r[i] = '-';
		}

		/*
		 *1ere etape identifié les bordures 
		 */

		for (int i = 0; i < mpartition.length; i++) {
			if (StringUtils.isEquals(mpartition[i].getLettre(),tmp.get(i).getLettre())) {
				tmp_r[i] = '+';
				tmp.get(i).setLettre("#");
			}
		}

		/*
		 * 2eme etape identifié les contenu possible
		 */
		for (int i = 0; i < mpartition.length; i++) {

			if (tmp_r[i] != '+') { //rechercher seulement les elements qui n'étaient pas encadré
				int pos = existIn(mpartition[i].getLettre(), tmp);

				if (pos != -5) {
					tmp_r[i] = '*';
					tmp.get(pos).setLettre("#");
				}
			}

		}

		return new Pair<Boolean, char[]>(isWiner(tmp_r), tmp_r);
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
