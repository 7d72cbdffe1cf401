/*
 * Holds the fixed category labels that the selection screen shows as one checkable row each, in
 * array order.
 */
package com.example.allquotes;

public class ListInfo {

	/**
	 * A row starts checked when its label matches, ignoring case, an entry saved under the "cats"
	 * preference.
	 */
	public static String[] categories = {
			"ADIVINHAS - (3)",
			"ADVOGADOS - (2)",
			"ANIMAIS - (2)",
			"ARGENTINOS - (2)",
			"B\u00CABADOS - (2)",
			"BICHAS - (2)",
			"CAIPIRAS - (2)",
			"CASAIS - (3)",
			"CELULAR - SMS - (2)",
			"CORNOS - (2)",
			"CRETINAS - (2)",
			"CURTAS - (2)",
			"DIVERSAS - (3)",
			"FEMINISTAS - (2)",
			"FRASES ENGRA\u00C7ADAS - (2)",
			"FUTEBOL - (2)",
			"GOSPEL - (2)",
			"INFORM\u00C1TICA - (2)",
			"JAPONESES - (2)",
			"JO\u00C3OZINHO - (2)",
			"JUDEUS - (2)",
			"LOIRAS - (2)",
			"PAPAGAIOS - (2)",
			"PONTINHOS - (2)",
			"PORTUGU\u00CAS - (2)",
			"QUAL \u00c9 O FILME? - (2)",
			"SACANAGEM - (2)",
			"SOGRAS - (2)"
	};

}
