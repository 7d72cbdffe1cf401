package com.example.allquotes;

public class ListInfo {

	/**
	 * Row order follows this array. Whole labels, count suffix included, are matched
	 * case-insensitively against the saved selection, so renaming one drops it from saved choices.
	 */
	public static String[] categories = {
			"ADIVINHAS - (35)",
			"ADVOGADOS - (35)",
			"ANIMAIS - (45)",
			"ARGENTINOS - (22)",
			"B\u00CABADOS - (38)",
			"BICHAS - (39)",
			"CAIPIRAS - (35)",
			"CASAIS - (70)",
			"CELULAR - SMS - (47)",
			"CORNOS - (22)",
			"CRETINAS - (28)",
			"CURTAS - (24)",
			"DIVERSAS - (193)",
			"FEMINISTAS - (43)",
			"FRASES ENGRA\u00C7ADAS - (56)",
			"FUTEBOL - (21)",
			"GOSPEL - (32)",
			"INFORM\u00C1TICA - (18)",
			"JAPONESES - (16)",
			"JO\u00C3OZINHO - (43)",
			"JUDEUS - (18)",
			"LOIRAS - (105)",
			"PAPAGAIOS - (14)",
			"PONTINHOS - (42)",
			"PORTUGU\u00CAS - (44)",
			"QUAL \u00c9 O FILME? - (18)",
			"SACANAGEM - (49)",
			"SOGRAS - (24)"
	};

}
