/**
 * Holds the player-facing text of a penalty shoot-out game in seven languages and hands it out by
 * the shared language ID Assets.languageIndex. Help screens come from fixed per-language arrays of
 * pre-wrapped lines, and getHelpText picks one on each call. Every other label, message and menu
 * lives in static fields that loadLanguageStrings overwrites as a set; these stay null until it
 * has run once with a valid ID. Both methods use the same numbering, 0 German through 6 Brazilian
 * Portuguese, and the loader also repoints five image paths in MathUtil.imagePaths. Nothing
 * re-runs the loader when the ID changes, so callers must call it after each change and before
 * reading any field.
 */
public final class LocalizedText {
	
	/**
	 * German help screen, returned for ID 0. Each entry is one screen line, wrapped by hand in
	 * capitals, and a sentence runs on across many entries. An edit that lengthens one entry
	 * therefore means re-wrapping the entries around it rather than letting one line grow. Pairs
	 * of empty entries separate the controls, introduction and credits sections, and the array
	 * ends with a single empty entry.
	 */
	private static String[] germanHelpText = {
		"KONTROLLEN:",
		"",
		"",
		"BENUTZE DAS KONTROLLFELD",
		"ZUM STEUERN VON CURSOR",
		"UND AKTIONTASTEN.",
		"BENUTZE DIE RECHTE",
		"SOFTKEY ZUM BESTÄTIGEN.",
		"BENUTZE DIE LINKE SOFTKEY",
		"UM ZURÜCKZUKEHREN.",
		"BENUTZE DIE RAUTETASTE",
		"UM DEN SOUND AN-ODER",
		"AUSSZUSCHALTEN.",
		"BENTUTZE DIE STERN-TASTE",
		"UM DAS SPIEL ZU LÖSCHEN.",
		"",
		"",
		"EINLEITUNG:",
		"",
		"",
		"ELFMETER WELTMEISTER 2010,",
		"IST DER BESTE UND REALSTE",
		"ANREIZ FÜR IHZ HANDY. SIE",
		"KONKURRIEREN MIT ZWEI",
		"MANNSCHAFTEN, DIE DURCH",
		"FREUNDLICHES GEWÄHLT",
		"WERDEN, ODER SIE",
		"KÖNNEN IM WELTCUP",
		"KONKURRIEREN. NACHDEM SIE",
		"EINE MANNSCHAFT GEWÄHLT",
		"HABEN, KÖNNEN SIE IHRE",
		"SPIELER, IN BETRACHT",
		"IHRER EIGENSCHAFTEN",
		"WÄHLEN.",
		"NACHDEM DUDEIN TEAM",
		"AUSGEWÄHLT HAST,",
		"SOLLTEST DU DIE SPIELER",
		"AUSWÄHLEN, DIE SCHIESSEN",
		"WERDEN. DABEI SIND DEREN",
		"EIGENSCHAFTEN ZU",
		"BERÜCKSICHTIGEN, DIE AM",
		"BESTEN IN DEIN SPIELPROFIL",
		"PASSEN, WIE MORAL, STÄRKE,",
		"QUALITÄT ETC.",
		"JETZT MUSST DU NUR NOCH",
		"GESCHICKT ABWECHSELN UM",
		"DEN GRÖSSTEN NUTZEN AUS",
		"DEINEN SPIELERN ZU HOLEN.",
		"WÄHREND DES SCHIESSEN DES",
		"STRAFSCHUSSES WIRST DU DIE",
		"SCHUSSRICHTUNG BESTIMMEN:",
		"ALS ERSTES DEN",
		"VERTIKALEN WINKEL",
		"MIT HILFE DES CURSORS",
		"OBEN/UNTEN UND DANN DEN",
		"HORIZONTALEN MIT HILFE DES",
		"PFEILES IM RICHTIGEN",
		"MOMENT DURCH",
		"SCHUSS DRÜCKEN.",
		"ABSCHLIESSEND BESTIMMST",
		"DU NOCH DIE SCHUSSST",
		"ÄRKE INDEM DU DIE",
		"SCHUSSTASTE DRÜCKST.",
		"UM DEN SCHUSS DEINES",
		"GEGNERS ABZUWEHREN,",
		"KANNST DU NACHDEM",
		"DU DEN PFIFF DES",
		"SCHIEDSRICHTERS GEHÖRT",
		"HAST MIT DEM",
		"CURSOR ENTSCHEIDEN",
		"IN WELCHE RICHTUNG DU DICH",
		"FALLEN LÄSST. DU KANNST",
		"DAS VOR ODER NACHDEM",
		"DER GEGNER GESCHOSSEN",
		"HAT ENTSCHEIDEN, MIT",
		"DEN ENTSPRECHENDEN VOR-",
		"UND NACHTEILEN. IM",
		"WETTKAMPFMODUS WIRST DU",
		"NACH GEWINNEN,",
		"JEWEILS EINE RUNDE",
		"WEITERKOMMEN, BIS DU",
		"AM ENDE DIE GENERELLE",
		"KLASSIFIZIERUNG ALLER",
		"TEAMS GEZEIGT BEKOMMST.",
		"",
		"VIEL GLÜCK !!",
		"",
		"",
		"'ACME' UND DAS ACME",
		"FIRMENZEICHEN SIND",
		"EINGETRAGENE WARENZEICHEN",
		"DES ACME PLAY.",
		"VERÖFFENTLICHT",
		"DURCH ACME UNTER LIZENZ VON",
		"DEN ZEPHYR SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"NUTZUNGBEDINGUNGEN AN",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE> ",
		"",
		"FÜR SUPPORT WENDEN",
		"SIE SICH AN",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * English help screen, returned for ID 1. Each control instruction starts with a "- " bullet
	 * and wraps onto the next entry. Inside the introduction a single empty entry splits
	 * paragraphs, while two empty entries close a section. The entry count differs from the other
	 * languages, so a caller walking the result of getHelpText has to use the array's own length,
	 * not a shared constant.
	 */
	private static String[] englishHelpText = {
		"CONTROLS:",
		"",
		"",
		"- USE CURSOR TO MOVE AND",
		"'FIRE' TO TAKE ACTION.",
		"- PRESS THE RIGHT SOFTKEY",
		"TO ACCEPT.",
		"- PRESS THE LEFT SOFTKEY",
		"TO GO BACK.",
		"- PRESS THE 9 OR HASH KEY",
		"TO TURN SOUND ON/OFF.",
		"- PRESS THE 7 OR STAR KEY",
		"TO CANCEL THE GAME.",
		"",
		"",
		"INTRODUCTION:",
		"",
		"",
		"WORLD PENALTIES 2010",
		"IS THE BEST AND MOST",
		"REALISTIC PENALTY",
		"SHOOT-OUT SIMULATOR",
		"FOR YOUR MOBILE.",
		"YOU CAN COMPETE IN",
		"FRIENDLIES BETWEEN 2",
		"TEAMS WHICH YOU CAN",
		"PICK OR COMPETE IN",
		"THE WORLD CUP.",
		"AFTER YOU HAVE",
		"CHOSEN YOUR SQUAD,",
		"YOU SHOULD PICK YOUR",
		"PLAYERS, BEARING",
		"IN MIND THEIR",
		"CHARACTERISTICS.",
		"BEFORE YOU START, YOU WILL",
		"BE ABLE TO PICK WHICH OF",
		"YOUR PLAYERS ARE BEST",
		"SUITED FOR THE GAME AT",
		"HAND, MAKING CHANGES IF",
		"YOU WISH TO INCREASE YOUR",
		"CHANCES OF SUCCESS BY",
		"CHOOSING YOUR MOST SKILLED",
		"ONES.",
		"",
		"DURING THE PENALTY",
		"SHOOT-OUT YOU WILL FIRST",
		"HAVE TO VARY THE DIRECTION",
		"AND ANGLE OF YOUR SHOT",
		"USING THE CURSOR AND THE",
		"'FIRE' KEY. A CONFIDENT",
		"AND ACCURATE CURL OF YOUR",
		"SHOT, FOLLOWED BY A",
		"MEASURABLE DEGREE OF",
		"STRENGTH APPLIED TO IT",
		"WILL ALLOW YOU TO SHOOT",
		"WITH AS MUCH POWER AS YOU",
		"THINK IS NEEDED IN ANY",
		"DIRECTION OF YOUR CHOICE.",
		"",
		"WHEN YOU HAVE TO PLAY AS",
		"THE GATEKEEPER AGAINST",
		"AN ADVERSARY WHO WILL",
		"TAKE A SHOT, AFTER YOU",
		"HEAR THE WHISTLE YOU WILL",
		"HAVE TO DECIDE QUICKLY",
		"WHICH WAY TO DIVE BY",
		"USING YOUR CURSOR. YOU",
		"CAN DIVE BEFORE OR AFTER",
		"HE TAKES THE SHOT, SO YOU",
		"WILL HAVE TO GUESS WHICH",
		"WAY THE BALL WILL BE",
		"LAUNCHED.",
		"",
		"IN COMPETITION MODE,",
		"YOUR CLUB AND THE OTHER",
		"TEAMS ARE ALL ARRAYED IN",
		"A PENALTY TOURNAMENT",
		"WHERE YOU MUST CLIMB THE",
		"RANKS ALL THE WAY UP TO",
		"A FINAL MATCH BETWEEN YOU",
		"AND THE MOST HARDENED",
		"TEAM TO BEST ALL THE",
		"OTHERS.",
		"",
		"GOOD LUCK !",
		"",
		"",
		"'ACME' AND THE ACME LOGO",
		"ARE TRADEMARKS OF ACME",
		"PLAY. PUBLISHED BY",
		"ACME UNDER LICENSE FROM",
		"ZEPHYR SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"TERMS OF USE AT",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE>",
		"",
		"FOR SUPPORT CONTACT",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * Spanish help screen, returned for ID 2. Unlike the other languages, it wraps long words with
	 * a trailing hyphen, so one word spans two entries: "COPA DEL MUNDO DE SELEC-" continues as
	 * "CIONES EN TU MÓVIL.". Changing the wording of one entry usually moves such a split, so the
	 * neighbouring entries have to be re-broken with it.
	 */
	private static String[] spanishHelpText = {
		"CONTROLES:",
		"",
		"",
		"- MUEVE CON EL CURSOR Y",
		"'FUEGO PARA ACEPTAR.",
		"- PULSA' EL BOTÓN SUPERIOR",
		"DERECHO PARA ACEPTAR.",
		"- PULSA EL BOTÓN SUPERIOR",
		"IZQUIERDO PARA VOLVER.",
		"- PULSA ALMOHADILLA O 9",
		"PARA ACTIVAR Y DESACTIVAR",
		"EL SONIDO.",
		"- PULSA ESTRELLA O 7",
		"PARA CANCELAR LA PARTIDA.",
		"",
		"",
		"INTRODUCCIÓN:",
		"",
		"",
		"WORLD PENALTIES 2010 ES EL",
		"JUEGO DE PENALTIES CON EL",
		"CUAL PODRÁS DISPUTAR LA",
		"COPA DEL MUNDO DE SELEC-",
		"CIONES EN TU MÓVIL.",
		"TAMBIÉN PODRAS DISPUTRAR",
		"ENCUENTROS AMISTOSOS EN-",
		"TRE LAS DOS SELECCIONES",
		"QUE ELIJAS.",
		"",
		"DESPUÉS DE ELEGIR EQUIPO",
		"DEBES SELECCIONAR LOS JU-",
		"GADORES QUE LANZARÁN A-",
		"TENDIENDO A LAS CARACTE-",
		"RÍSTICAS QUE MEJOR SE A-",
		"JUSTEN A TU PERFIL DE",
		"JUEGO, PARA ELLO DEBES",
		"TENER EN CUENTA FACTORES",
		"COMO LA MORAL, FUERZA,",
		"CALIDAD, ETC...",
		"Y HACIENDO LAS ROTACIONES",
		"OPORTUNAS PARA OBTENER EL",
		"MEJOR RENDIMIENTO A TUS",
		"JUGADORES.",
		"",
		"DURANTE EL LANZAMIENTO DE",
		"PENALTIES, TENDRÁS QUE A-",
		"JUSTAR PRIMERO LA DIREC-",
		"CIÓN DEL TIRO VARIANDO EL",
		"ÁNGULO VERTICAL CON CUR-",
		"SOR ARRIBA Y ABAJO, Y EL",
		"HORIZONTAL PARANDO LA",
		"FLECHA AL PULSAR FUEGO",
		"CON HABILIDAD EN EL MO-",
		"MENTO PRECISO, LUEGO A-",
		"JUSTAS EL EFECTO DEL TIRO",
		"PULSANDO FUEGO, Y POR ÚL-", 
		"TIMO LA FUERZA DE LA MIS-",
		"MA FORMA. PARA PARAR LOS",
		"LANZAMIENTOS DE TU CON-",
		"TRINCANTE, AL OIR EL PI-",
		"TIDO DEL ÁRBITRO PODRÁS",
		"DECIDIR HACIA DÓNDE TI-",
		"RARTE CON CURSOR. PUEDES", 
		"TIRARTE ANTES O DESPUÉS",
		"QUE TU OPONENTE EFECTUE",
		"EL TIRO CON LAS VENTAJAS",
		"Y DESVENTAJAS QUE ESO",
		"SUPONE.",
		"",
		"EN EL MODO DE COMPETICIÓN",
		"CONFORME VAYAS GANANDO",
		"ENCUENTROS IRÁS PASANDO",
		"DE RONDA Y AL FINAL OB-",
		"TIENES LA CLASIFICACIÓN",
		"GENERAL DE TODOS LOS",
		"EQUIPOS.",
		"",
		"¡¡ SUERTE !!",
		"",
		"",
		"'ACME' Y EL LOGO ACME SON",
		"MARCAS REGISTRADAS DE ACME",
		"PLAY. PUBLICADO POR ACME",
		"BAJO LICENCIA DE ZEPHYR",
		"SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"CONDICIONES DE USO EN",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE> ",
		"",
		"SOPORTE EN",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * French help screen, returned for ID 3. It has no bullet dashes, so each control instruction
	 * is only told apart by starting a new entry with "APPUYEZ". One instruction spans two or
	 * three entries. The introduction runs as one block with no blank entries until the closing
	 * wish.
	 */
	private static String[] frenchHelpText = {
		"CONTRÔLES:",
		"",
		"",
		"UTILISEZ LE JOYSTICK POUR",
		"VOUS DÉPLACER ET LA TOUCHE",
		"D'ACTION POUR RÉALISER",
		"UNE ACTION.",		
		"APPUYEZ SUR LA TOUCHE DE",
		"SÉLECTION DROITE POUR",
		"ACCEPTER.",
		"APPUYEZ SUR LA TOUCHE",
		"DE SÉLECTION DE GAUCHE",
		"POUR RETOURNER.",
		"APPUYEZ SUR 9 OU # POUR",
		"ACTIVER / DÉSACTIVER",
		"LE SON.",
		"APPUYEZ SUR 7 OU * POUR",
		"RENONCER AU JEU EN COURS.",
		"",
		"",
		"INTRODUCTION:",
		"",
		"", 
		"WORLD PENALTIES 2010 EST LE",
		"MEILLEUR ET LE PLUS RÉALISTE",
		"SIMULATEUR DES COUPS A PARTIR",
		"DE 11M POUR LE PORTABLE. VOUS",
		"POUVEZ JOUER AMICALEMENT PAR",
		"ÉQUIPE QUE VOUS POUVEZ CHOISIR",
		"OU VOUS POUVEZ JOUER POUR LA",
		"COUPE DU MONDE. APRÈS AVOIR",
		"CHOISIR L'ÉQUIPE, VOUS DEVEZ",
		"CHOISIR LES JOUEURS QUI",
		"VEULENT TIRER, TENANT COMPTE",
		"DE LEURS CARACTÉRISTIQUES",
		"INDIVIDUELLES.",
		"AVANT DE COMMENCER LE",
		"JEU TU POURRAS CHOISIR LES",
		"JOUEURS LES PLUS INDIQUES",
		"REMPLACANT LES JOUEURS PAR",
		"LES PLUS DOUÉS DE SORTE",
		"QUE TU PUISSES AMÉLIOLER",
		"TES CHANCES. PENDANT LE",
		"JEU TU DEVRAS TOUT",
		"D'ABORD FIXER LA",
		"DIRECTION DU SHOT EN",
		"UTILISANT LA SOURIS ET",
		"LA TOUCHE TOUCHE",
		"D'ACTION EN",
		"RÉGLANT L'EFFET DU",
		"LA BALLON DE LA",
		"MANIÈRE LA PLUS",
		"APPROPRIÉE AU SHOT,",
		"AVEC UNE CERTAINE",
		"FORCE DU COUP TU POURRAS",
		"TIRER TANT QU'IL SERA",
		"NÉCESSAIRE AFIN",
		"D'ATTEINDRE LE BUT",
		"DANS N'IMPORTE QUELLE",
		"DIRECTION DÉSIRÉE.",
		"LORSQUE TU SIMULE",
		"LE RÔLE DU GARDIEN",
		"DE BUT CONTRE",
		"L'ADVERSAIRE QUI VA",
		"TIRER, DÈS QUE TU",
		"ENTENDS LE SIFFLET TU",
		"DEVRAS DÉCIDER DANS",
		"LES PLUS BREFS DÉLAIS",
		"LA DIRECTION À PRENDRE",
		"À L'AIDE DE LA SOURIS.",
		"TU PEUX TE DIRIGER",
		"EN AVANT OU APRÈS",
		"LE SHOT DE TON",
		"ADVERSAIRE, DONC TU",
		"POURRAS DEVINER DANS",
		"QUELLE DIRECTION IL",
		"CONTUNIERA DE TIRER.",
		"DANS LE MODE DE",
		"COMPÉTITION (ICI IL",
		"S'AGIT DE LA COMPÉTITION",
		"POUR LA COUPE DU MONDE)",
		"TON ÉQUIPE",
		"ET LES AUTRES",
		"SONT CLASSÉES DANS",
		"UN TOURNOI DE PENALTY",
		"OÙ TU DOIS MONTER",
		"DANS LE CLASSEMENT",
		"JUSQU'AU MOMENT",
		"OU TU SERAS DANS",
		"LA GRANDE FINALE.",
		"",
		"BONNE CHANCE!",
		"",
		"",
		"'ACME' ET ACME LOGO SONT DES",
		"MARQUES DE COMMERCE ACME",
		"PLAY. PUBLIÉ PAR ACME SOUS",
		"LICENCE ZEPHYR SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"CONDITIONS D'UTILISATION",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE> ",
		"",
		"POUR DE L'AIDE",
		"TECHNIQUE CONTACTEZ",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * Italian help screen, returned for ID 4. Several entries end with one or more spaces, and
	 * several contain doubled spaces between words. These are part of the string values and count
	 * toward each entry's length, so trimming them changes the stored text.
	 */
	private static String[] italianHelpText = {
		"CONTROLLI:",
		"",
		"",
		"- UTILIZZA IL PANELLO DI",
		"CONTROLLO PER CONTROLLARE",
		"IL CURSORE E IL TASTO AZIONE",
		"- PREMI IL TASTO DI",
		"SELEZIONE-DESTRO PER",
		"ACCETTARE.",
		"- PREMI IL TASTO DI",
		"SELEZIONE-SINISTRO PER",
		"TORNARE INDIETRO.",
		"- PREMI CANCELLETTO O 9 PER",
		"ATTIVARE E DISATTIVARE",
		"IL SUONO.",
		"- SCHIACCIA  STELLA O 7 PER",
		"CANCELLARE PARTITA.",
		"",
		"",
		"INTRODUZIONE:",
		"",
		"",
		"WORLD PENALTIES 2010 È",
		"IL MIGLIORE SIMULATORE E IL",
		"PIÙ REALE  PER TIRARE I TUOI",
		"COLPI PER IL TUO CELLULARE.",
		"",
		"PUOÌ COMPETERE AMICHEVOLE",
		"TRA 2 SQUADRE CHE PUOI",
		"SCEGLIERE OPPURE COMPETERE",
		"NELLA COPPA MONDIALE.",
		"",
		"DOPO DI AVER SCELTO LA",
		"SQUADRA, PUOI SCEGLEIERE",
		"I GIOCATORI, TENENDO CONTO",
		"DELLE LORO CARATTERISTICHE.",
		"",
		"PRIMA  DI INIZIARE, SCEGLI",
		"SCEGLI QUALE GIOCATORE È ",
		"MEGLIO PER IL GIOCO, FACENDO",
		"CAMBIAMENTI SE VUOI ",
		"AUMENTARE IL TUO SUCCESSO, ",
		"SCEGLIENDONE I PIÙ ABILI. ",
		"",
		"DURANTE LA TIRATA  DI PENALTI",
		"DOVRAI PRIMA CAMBIARE LA",
		"DIREZIONE UTILIZZANDO IL",
		"CURSORE E LA TASTIERA",
		"AZIONE . UNA TIRATA SIGURA",
		"SEGUITA DA UN GRADO",
		"MISURABILE APPLICATA A",
		"QUESTA TI PERMETTERANNO",
		"DI TIRARE CON QUELLA FORZA",
		"CHE CONSIDERI OPPORTUNA",
		"IN OGNI DIREZIONE DELLA",
		"TUA SCELTA.",
		"",
		"QUANDO GIOCHI COME",
		"PORTIERE CONTRO UN",
		"AVVERSARIO CHE TIRA IN",
		"PORTA, DOPO AVER SENTITO",
		"IL FISCHIO DOVRAI DECIDERE",
		"IMMEDIATAMENTE IN QUALE",
		"DIREZIONE VAI, UTILIZZANDO",
		"IL CURSORE . PUOI SPOSTARTI",
		"PRIMA OPPURE DOPO LA", 
		"IRATA, ALLORA DOVRAI",
		"INDOVINARE IN QUALE",
		"DIREZIONE VA IL PALLONE.",
		"",
		"NEL MODO COMPETITIVO,",
		"IL TUO CLUB E LE ALTRE",
		"SQUADRE SONO TUTTI",
		"SISTEMATI PER IL TURNO DI",
		"PENALTI E DOVRAI ARRIVARE",
		"ALLA FINE NELLA PARTITA",
		"FINALE TRA TE STESSO E",
		"LE SQUADRE PIÙ FORTE",
		"TRA GLI ALTRI.",
		"",
		"BUONA FORTUNA!",
		"",
		"",
		"'ACME' E IL LOGO ACME SONO",
		"MARCHI DI ACME PLAY.",
		"PUBBLICATO DA ACME SOTTO",
		"LA LICENZA DA ZEPHYR",
		"SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"TERMINI D'USO SU",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE>",
		"PER L'ASSISTENZA SI PREGA",
		"DI CONTATTARE",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * Portuguese help screen, returned for ID 5. Like the other non-English arrays, it mixes ASCII
	 * with accented capitals such as Ç, Ã and É. Whatever font draws these lines needs glyphs for
	 * them.
	 */
	private static String[] portugueseHelpText = {
		"TECLAS DE CONTROLO:",
		"",
		"",
		"- USAR O CURSOR PARA MOVER E",
		"TECLA DE AÇÃO PARA REALIZAR",
		"UMA ACÇÃO.",
		"- APERTAR A TECLA DE SELEÇÃO",
		"DIREITA PARA ACEITAR.",
		"- APERTAR A TECLA DE SELEÇÃO",
		"ESQUERDA PARA VOLTAR.",
		"- APERTAR A TECLA 9 OU DIEZ",
		"PARA ACTIVAR / DESACTIVAR",
		"O SOM.",
		"- APERTAR A TECLA 7 OU",
		"ESTRELA PARA RENUNCIAR",
		"AO JOGO NO DECURSO.",
		"", 
		"",
		"INTRODUÇÃO:",
		"",
		"", 
		"WORLD PENALTIES 2010 É O",
		"MELHOR E MAIS REALISTA",
		"SIMULADOR DE PONTAPÉS /",
		"GOLPES DE 11 M PARA O",
		"TELEFONE MÓVEL. PODE",
		"JOGAR NOS JOGOS AMIGÁVEIS",
		"COM EQUIPES QUE PODE",
		"ESCOLHER OU PODE JOGAR A",
		"COPA MUNDIAL. DEPOIS DE",
		"ESCOLHER O EQUIPE, DEVE",
		"ESCOLHER TAMBÉM OS",
		"JOGADORES QUE VÃO CHUTAR,",
		"TENDO EM VISTA AS",
		"CARACTERISTICAS INDIVIDUAIS",
		"DESSES.",
		"ANTES DE COMEÇAR O JOGO,",
		"PODE ESCOLHER OS JOGADORES",
		"MAIS CONVENIENTES,", 
		"SUBSTITUINDO OS JOGADORES",
		"DE MODO QUE MELHORAR AS",
		"OPORTUNIDADES, ESCOLHENDO",
		"OS MAIS TALENTOSOS. DURANTE",
		"O JOGO DEVERÁ EM PRIMERO",
		"LUGAR A DIRECÇÃO DO CHUTE,",
		"UTILIZANDO O JOYSTICK E A",
		"TECLA DE AÇÃO. ACERTANDO",
		"O EFEITO DA BOLA DE MODO",
		"MAIS ADEQUADO PARA O CHITE,",
		"EM CONJUNTO COM UM DETERMINADO",
		"DEGRAU DE PODER DO GOLPE,", 
		"PODERÁ CHUTAR TANTO QUANTO",
		"FOR NECESSÁRIO PARA ATINGIR",
		"O ALVO NA DIRECÇÃO DESEJADA.",
		"QUANDO JOGAR O PAPEL DO",
		"GUARDA-REDES CONTRA O",
		"ADVERSÁRIO QUE VAI CHUTAR,",
		"LOGO QUE OUVRER O APITO,",
		"DEVERÁ DECIDIR-SE NO MAIS",
		"CURTO TEMPO PARA QUAL PARTE",
		"VAI LANÇAR-SE, UTILIZANDO",
		"O JOYSTICK. PODE LANÇAR-SE",
		"PARA DIANTE OU DEPOIS DE O",
		"ADVERSÁRIO CHUTAR, POIS PODERÁ", 
		"ADIVINHAR EM QUE DIRECÇÃO ESSE",
		"VAI CHUTAR. NO MODO DE",
		"COMPETICÃO A SUA EQUIPE E",
		"AS DEMAIS EQUIPES SÃO",
		"INSCRITAS NUM TOURNÉE DE",
		"PENALTY NO QUADRO DE QUAL DEVE",
		"SUBIR NA CLASSIFICAÇÃO ATÉ QUE",
		"JOGAR O GRANDE FINAL.",
		"",
		"BOA SORTE!",
		"",
		"",
		"'ACME' E LOGO DA ACME SÃO",
		"COPIAS REGISTRADAS DA ACME.",
		"PUBLICADO PELA ACME SOB A",
		"LICENÇA DA ZEPHYR SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"OS TERMOS DE UTILIZAÇÃO A",
		"WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE> ",
		"",
		"PARA O SUPORTE TÉCNICO,",
		"CONTACTAR",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * Brazilian Portuguese help screen, returned for ID 6. It is a separate text from the
	 * Portuguese array for ID 5, not a variant of it. An edit to one language's help therefore
	 * never reaches the other.
	 */
	private static String[] brazilianHelpText = {
		"CONTROLES:",
		"",
		"",
		"USAR O CURSOR PARA",
		"MOVER E TECLA DE AÇÃO",
		"PARA ACIONAR.",
		"USAR TECLA DE SELEÇÃO",
		"DIREITA PARA ACEITAR.",
		"USAR TECLA DE SELEÇÃO",
		"ESQUERDA PARA VOLTAR.",
		"USAR 9 OU DIEZ PARA",
		"ATIVAR O SOM ON/OFF.",
		"USAR 7 OU ESTRELLA",
		"PARA CANCELAR O JOGO.",
		"", 
		"",
		"INTRODUÇÃO:",
		"",
		"", 
		"WORLD PENALTIES 2010",
		"É O MELHOR E MAIS",
		"REALISTICO PENALTI",
		"SIMULADOR PARA SEU",
		"MOBIL. VOCE PODE",
		"COMPETIR EM AMISTOSOS",
		"ENTRE 2 TIMES QUE VOCE",
		"PODE ESCOLHER OU",
		"COMPETIR NA COPA",
		"DO MUNDO. DEPOIS",
		"QUE ESCOLHEU O TIME",
		"ESCOLHA SEUS",
		"JODAGORES DE ACORDO",
		"COM AS CARACTERISTICAS",
		"DELES.",
		"ANTES DE COMEÇAR,", 
		"VOCE PODERA ESCOLHER",
		"OS MELHORES DE SEUS",
		"JOGADORES PARA O JOGO,",
		"FAZENDO TROCAS CASO",
		"DESEJE PARA AUMENTAR",
		"AS CHANCES DE SUCESSO",
		"COM OS MAIS",
		"QUALIFICADOS.DURANTE",
		"O PENALTY JOGO VOCE",
		"TERA PRIMEIRO QUE",
		"ALTERAR A DIREÇÃO DO",
		"ÂNGULO DO SEU CHUTE",
		"USANDO O CURSOR",
		"E O TECLA DE AÇÃO.",
		"UM CHUTE CERTEIRO",
		"E PRECISO, SEGUIDO",
		"COM FORÇA E PODER",
		"QUE VOCE IMAGINA EM",
		"QUALQUER DIREÇÃO",
		"DE SUA ESCOLHA.",
		"QUANDO VOCE TEM",
		"QUE JOGAR COM O",
		"GOLEIRO CONTRA O",
		"ADVERSARIO QUE IRA",
		"CHUTAR, DEPOIS QUE",
		"VOCE OUVIR O APITO",
		"VOCE DEVERA DECIDIR",
		"RAPIDO QUAL DIREÇÃO",
		"VOCE VAI AGARRAR",
		"USANDO O CURSOR.",
		"VOCE PODE AGARRAR",
		"ANTES OU DEPOIS QUE",
		"ELE CHUTAR, ENTÃO VOCE",
		"TERA QUE DEDUZIR EM",
		"QUAL DIREÇÃO A BOLA",
		"SERA LANÇADA.",
		"NO MODO COMPETIÇÃO,",
		"SEU CLUBE E DEMAIS",
		"TIMES SÃO TODOS",
		"PARTICIPANTES EM UM",
		"TORNEIO DE PENALTI",
		"ONDE VOCE PRECISA",
		"ALCANÇAR TODOS OS EST",
		"AGIOS ATE UMA",
		"FINALISTA ENTRE VOCE", 
		"E O MAIS FORTE E",
		"MELHOR DE TODOS.",
		"",
		"BOA SORTE!",
		"",
		"",
		"'ACME' E LOGO DA ACME",
		"SÃO MARCAS REGISTRADAS",
		"DE ACME PLAY.",
		"PUBLICADO POR ACME",
		"LICENCIADO DE",
		"ZEPHYR SOFTWORKS.",
		"",
		"ZEPHYR SOFTWORKS",
		"COPYRIGHT 2010",
		"WWW.ZEPHYR.EXAMPLE",
		"",
		"TERMOS DE USO",
		"EM WWW.ACME.EXAMPLE",
		"<HTTP://WWW.ACME.EXAMPLE>",
		"PARA SUPORTE CONTACTAR",
		"SUPPORT@ACME.EXAMPLE",
		""
	};
	
	/**
	 * Returns the help lines for the current Assets.languageIndex, one display line per entry,
	 * with empty strings as blank spacer lines. The static array itself is returned, not a copy,
	 * so a caller that writes into it changes the text for every later call. Any ID outside 0..6
	 * gives null, so callers must check before iterating.
	 */
	public static String[] getHelpText() {
		// The case order here matches the switch in loadLanguageStrings. Help text and UI strings
		// come out in the same language only while both switches keep these numbers aligned. A new
		// language needs its own array and case here, plus a matching case there.
		switch (Assets.languageIndex) {
		case 0: // German
			return germanHelpText;
		case 1: // English
			return englishHelpText;
		case 2: // Spanish
			return spanishHelpText;
		case 3: // French
			return frenchHelpText;
		case 4: // Italian
			return italianHelpText;
		case 5: // Portuguese
			return portugueseHelpText;
		case 6: // Brazilian Portuguese
			return brazilianHelpText;
		// Any other ID ends up here, for example 7 or -1. loadLanguageStrings leaves the previous
		// values in place for such an ID, while this method returns null. After an out-of-range ID
		// the two methods therefore disagree: the old UI strings remain, but no help text is
		// returned.
		default:
			return null;
		}
	}
	
	/**
	 * UI strings written by loadLanguageStrings. Only pausedMessage has an initializer, so each of
	 * the others reads null until the first load with an ID from 0 to 6. Each language case writes
	 * every one of these fields. Switching language therefore replaces the whole set instead of
	 * leaving a mix of two languages.
	 */
	static String exitMessage;
	static String moreGamesLabel;
	static String upgradeMessage;
	static String buyGameLabel;
	static String trialLabel;
	static String friendlyTrialLabel;
	static String upgradeRequiredMessage;
	static String demoWelcomeMessage;
	static String gamesAllowedSuffix;
	static String worldCupLabel;
	/**
	 * Private, so outside this class its text reaches callers only as mainMenuItems[0] and
	 * roundNames[5]. Those arrays hold whatever reference friendlyLabel had when they were built.
	 */
	static private String friendlyLabel;
	static String qualificationLabel;
	/**
	 * These private labels are used only inside the round and result arrays. firstRoundLabel and
	 * semiFinalLabel fill roundNames 0 and 3. runnersUpLabel and championsLabel fill
	 * resultMessages 3 and 2. All four appear upper-cased in roundNamesUpper at 0, 3, 4 and 5.
	 */
	static private String firstRoundLabel;
	static private String semiFinalLabel;
	static private String runnersUpLabel;
	static private String championsLabel;
	/**
	 * Both arrays have six entries in every language. roundNames holds first round, last 16,
	 * quarter finals, semi final and final, with the friendly label at 5. roundNamesUpper matches
	 * it at 0 to 3 but holds runners-up at 4 and champions at 5. The two are parallel only up to
	 * index 3.
	 */
	static String[] roundNames;
	static String[] roundNamesUpper;
	static String versusLabel;
	static String resultLabel;
	/**
	 * Six outcome texts at the same positions in every language: qualified, eliminated, champions,
	 * runners-up, won, lost. Entries 2 and 3 are the same string objects as championsLabel and
	 * runnersUpLabel.
	 */
	static String[] resultMessages;
	static String cupFinalLabel;
	/**
	 * Four entries in every language. Entry 0 is the greeting and entry 1 is an empty string.
	 * Entry 2 is the "has won" fragment and entry 3 names the cup, so the empty slot sits between
	 * the greeting and the rest of the sentence.
	 */
	static String[] congratulationsLines;
	static String chooseTeamLabel;
	static String chooseOpponentLabel;
	static String choosePlayersLabel;
	static String teamsLabel;
	static String teamLabel;
	static String substitutesLabel;
	/**
	 * squadHeaders always has seven column titles, starting with a number column and a name
	 * column. tableHeaders always has three, and positionNames always has four short position
	 * codes. Every language keeps these counts and this order, because the entries are told apart
	 * only by index.
	 */
	static String[] squadHeaders;
	static String[] tableHeaders;
	static String[] positionNames;
	static String cancelGameMessage;
	static String pressFireToStartLabel;
	static String gameOverMessage;
	static String warningTitle;
	static String infoTitle;
	static String shotAngleHint;
	static String readyHint;
	/**
	 * greatSavePrefix ends in a space and exclamationSuffix holds the closing mark. Text placed
	 * between the two therefore reads, in English, "Great save " + text + " !".
	 */
	static String greatSavePrefix;
	static String exclamationSuffix;
	static String goalMessage;
	static String postMessage;
	static String barMessage;
	static String cornerMessage;
	static String outMessage;
	/**
	 * This English initializer is the only value any field has before the first load. Each
	 * language case then overwrites it, so even English switches from this wording to the text set
	 * in case 1.
	 */
	static String pausedMessage = "Game Paused, press fire to continue.";
	/**
	 * Always five entries in the same order: friendly, championship, options, instructions, exit.
	 * Entries 0 and 3 are the friendlyLabel and instructionsLabel strings of the language that
	 * built the array.
	 */
	static String[] mainMenuItems;
	static String instructionsLabel;
	static String soundOnLabel;
	static String soundOffLabel;
	/**
	 * Every language's value ends with a space, so anything appended after it is separated by a
	 * gap.
	 */
	static String volumeLabel;
	/**
	 * Always three entries. Only index 2 carries text (the word for back); indexes 0 and 1 are
	 * empty strings.
	 */
	static String[] backMenuItems;
	
	/**
	 * Fills every static UI string for the current Assets.languageIndex and points
	 * MathUtil.imagePaths entries 0, 2, 6, 9 and 11 at that language's image folders. Call it
	 * again whenever the language ID changes, because nothing here reacts to the ID on its own.
	 * For an ID outside 0..6 the default branch assigns nothing. In that case every field stays at
	 * its previous value: null before the first successful load, except pausedMessage, which
	 * starts with its English initializer.
	 */
	static void loadLanguageStrings() {
		// Within each case, every plain label is assigned before any array that embeds it is
		// built. An array literal stores the label's current reference, not a live link to the
		// field. The braces only group a case's statements, and the break after each closing brace
		// ends that case.
		switch (Assets.languageIndex) {
		case 0: { // German
			// "/ln/" splits a message into segments. This German exit text gives two: "DAS
			// PROGRAMM SCHLIESST." and "FORTSETZEN?". The same token marks the breaks in every
			// multi-segment message below.
			exitMessage = "DAS PROGRAMM SCHLIESST./ln/FORTSETZEN?";
			moreGamesLabel = "Mehr Acme Spiele";
			upgradeMessage = "MÖCHTEN SIE DIE VOLLE /ln/VERSION DIESES SPIELS/ln/HERUNTERLADEN UND/ln/NACHRÜSTEN?";
			buyGameLabel = "Erhalten Spiel!";
			trialLabel = "Kostenlose Probe";
			friendlyTrialLabel = "Test spiel probe";
			upgradeRequiredMessage = "UM WEITERZUSPIELEN BRAUCHEN/ln/SIE DAS UPGRADE./ln/";
			// Ends with "/ln/", so splitting on the token leaves an empty last segment.
			// gamesAllowedSuffix starts with a space and holds a whole sentence tail, here "
			// SPIELE SIND ERLAUBT.", so a count in front of it reads naturally.
			demoWelcomeMessage = "WILLKOMMEN! DIES IST EINE DEMO/ln/UND HAT BESCHRÄNKTE/ln/FUNKTIONALITÄT. MÖCHTEN/ln/SIE FORTFAHREN?/ln/";
			gamesAllowedSuffix = " SPIELE SIND ERLAUBT.";
			// Every case rewrites exactly slots 0, 9 and 11 with its own folder prefix (de, en,
			// es, fr, it, pt, ptbr). It also rewrites slots 2 and 6. MathUtil.imagePaths must
			// therefore have at least 12 slots, or the write to index 11 throws
			// ArrayIndexOutOfBoundsException. Slots this method never writes keep whatever they
			// held.
			MathUtil.imagePaths[0] = "de/loading1";
			MathUtil.imagePaths[9] = "de/sino";
			MathUtil.imagePaths[11] = "de/botones";

			// German is the only language whose logo and splash come from "splash_german". Every
			// other case points slots 6 and 2 at "splash_general".
			MathUtil.imagePaths[6] = "splash_german/logo";
			MathUtil.imagePaths[2] = "splash_german/splash";

			// Replaces the English initializer. After any valid load, the pause text is the
			// selected language's.
			pausedMessage = "Spiel pausiert, drücke Aktiontaste fortzuführen.";
			instructionsLabel = "Instruktionen";
			soundOnLabel = "Ton ein";
			soundOffLabel = "Ton aus";
			volumeLabel = "Volume ";
			worldCupLabel = "Weltcup";
			friendlyLabel = "Test spiel";
			qualificationLabel = "Qualifikation";

			// friendlyLabel and instructionsLabel are assigned above, so the array picks up this
			// language's text. If this line moved above them, the array would hold the previous
			// language's strings, or null on the first load.
			mainMenuItems = new String[] { friendlyLabel, "Meisterschaft", "Optionen", instructionsLabel, "Ende" };
			// Only index 2 is filled; the two leading empty strings keep the back label at that
			// position.
			backMenuItems = new String[] { "", "", "Zurück" };

			firstRoundLabel = "Erste Runde";
			semiFinalLabel = "Halbfinale";
			runnersUpLabel = "Vizechampion !";
			championsLabel = "Champions !";

			// Built after firstRoundLabel and semiFinalLabel are set; entry 5 reuses friendlyLabel
			// from above.
			roundNames = new String [] { firstRoundLabel, "Achtelfinale", "Viertelfinale", semiFinalLabel, "Finale", friendlyLabel };
			// toUpperCase is called on the private labels, so they must already be assigned at
			// this point. On the first load they would otherwise still be null, and the call would
			// throw NullPointerException. The English case shows the mapping: "Semi final" becomes
			// "SEMI FINAL" and "Runners Up !" becomes "RUNNERS UP !".
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "ACHTELFINALE", "VIERTELFINALE", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Gegen";
			resultLabel = "Ergebnis";
			// Entries 2 and 3 reuse championsLabel and runnersUpLabel, so the champions and
			// runners-up text cannot differ between this array and roundNamesUpper, except in
			// case.
			resultMessages = new String [] { "Qualifiziert !", "Beseitigt !", championsLabel, runnersUpLabel, "Du hast gewonnen !", "Du hast verloren !" };
			cupFinalLabel = "Ende der Meisterschaft.";
			// Entry 1 is left empty between "Gratuliere !" and "hat den", as in every language.
			congratulationsLines = new String[] { "Gratuliere !", "", "hat den", "Weltcup gewonnen" };
			pressFireToStartLabel = "Drücke Feuer um zu starten";
			gameOverMessage = "Game over!";
			warningTitle = "Warnung !";
			infoTitle = "Info";
			cancelGameMessage = "SPIEL WIRKLICH BENDEEN?";
			shotAngleHint = "Benutze den Cursor oben/unten um den Schusswinkel zu verändern.";
			readyHint = "Drücke Aktiontaste, wenn Du bereit bist und wähle mit dem Cursor die Richtung.";
			greatSavePrefix = "Gut gehalten ";
			exclamationSuffix = "!";
			goalMessage = "TOOOORRR !!!";
			postMessage = "Pfosten!";
			barMessage = "Übers Tor!";
			cornerMessage = "Ecke!";
			outMessage = "Aus!";

			chooseOpponentLabel = "Wähle Gegner";
			choosePlayersLabel = "Wähle Spieler";
			chooseTeamLabel = "Wähle Mannschaft";
			teamsLabel = "Mannschaften";
			teamLabel = "Mannschaft";
			substitutesLabel = "Auswechselspieler";
			// Seven column titles in the fixed order number, name, then five three-letter
			// attribute abbreviations.
			squadHeaders = new String [] { "Nº", "NAMME", "DEM", "QUA", "GES", "STÄ", "MOR" };
			tableHeaders = new String [] { "P.", "MANNSCHAFT", "KLASSIFIKATION" };
			positionNames = new String [] { "TOR", "DEF", "MIT", "VOR" };
		}
		// Leaves the switch once the German block has set every field. Without it, control would
		// fall into the English case and overwrite everything.
		break;
		
		case 1: { // English
			// Two segments after splitting on "/ln/": "THE APPLICATION WILL CLOSE." and "CONTINUE
			// ?".
			exitMessage = "THE APPLICATION WILL CLOSE./ln/CONTINUE ?";
			moreGamesLabel = "More Acme Games";
			upgradeMessage = "DO YOU WANT TO DOWNLOAD/ln/AND UPGRADE TO THE FULL/ln/VERSION OF THIS GAME?";
			buyGameLabel = "Get the game!";
			trialLabel = "Free Trial";
			friendlyTrialLabel = "Friendly Trial";
			upgradeRequiredMessage = "TO CONTINUE PLAYING YOU/ln/MUST UPGRADE./ln/";
			demoWelcomeMessage = "WELCOME! THIS IS A DEMO AND/ln/HAS LIMITED FUNCTIONALITY./ln/WOULD YOU LIKE TO CONTINUE?/ln/";
			gamesAllowedSuffix = " GAMES ARE ALLOWED.";
			// English uses the "en" folder for slots 0, 9 and 11.
			MathUtil.imagePaths[0] = "en/loading1";
			MathUtil.imagePaths[9] = "en/sino";
			MathUtil.imagePaths[11] = "en/botones";

			// The shared splash folder, also used by cases 2 to 6.
			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			// Differs in wording from the initializer, so the English pause text changes after the
			// first load.
			pausedMessage = "Game paused. Press 'fire' to continue.";
			instructionsLabel = "Instructions";
			soundOnLabel = "Sound on";
			soundOffLabel = "Sound off";
			volumeLabel = "Volume ";
			worldCupLabel = "World Cup";
			friendlyLabel = "Friendly";
			qualificationLabel = "Qualification";

			// Same five-entry order as every other language: friendly, championship, options,
			// instructions, exit.
			mainMenuItems = new String[] { friendlyLabel, "Championship", "Options", instructionsLabel, "Exit" };
			backMenuItems = new String[] { "", "", "Back" };
			
			firstRoundLabel = "First Round";
			semiFinalLabel = "Semi final";
			runnersUpLabel = "Runners Up !";
			championsLabel = "Champions !";

			roundNames = new String [] { firstRoundLabel, "Last 16", "Quarter Finals", semiFinalLabel, "Final", friendlyLabel };
			// Entries 0 and 3 to 5 are derived at run time: "First Round" becomes "FIRST ROUND",
			// "Champions !" becomes "CHAMPIONS !". Entries 1 and 2 are literal capitals.
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "LAST 16", "QUARTER FINALS", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Vs";
			resultLabel = "Result";
			// Entry 2 is "Champions !" and entry 3 is "Runners Up !", the same objects as the
			// private labels.
			resultMessages = new String [] { "Qualified !", "Eliminated !", championsLabel, runnersUpLabel, "You Won !", "You Lost !" };
			cupFinalLabel = "Cup final";
			congratulationsLines = new String[] { "Congratulations !", "", "has won", "The World Cup." };
			pressFireToStartLabel = "Press to start";
			gameOverMessage = "Game over!";
			warningTitle = "Warning !";
			infoTitle = "Info";
			cancelGameMessage = "CANCEL THE GAME? ";
			shotAngleHint = "Use cursor up down to change the shot angle";
			readyHint = "Press 'fire' when you are ready and select a direction with cursor";
			// With exclamationSuffix " !", text placed between the two reads "Great save " + text
			// + " !".
			greatSavePrefix = "Great save ";
			exclamationSuffix = " !";
			goalMessage = "GOOOOAAALL !!!";
			postMessage = "Post !";
			barMessage = "Off the bar !";
			cornerMessage = "Corner !";
			outMessage = "Out !";

			chooseTeamLabel = "Choose your team";
			chooseOpponentLabel = "Choose opponent";
			choosePlayersLabel = "Choose your players";
			teamsLabel = "Teams";
			teamLabel = "Team";
			substitutesLabel = "Substitutes";
			// Seven entries, same column order as the German headers.
			squadHeaders = new String [] { "Nº", "NAME", "DEM", "QTY", "SPD", "STR", "MOR" };
			tableHeaders = new String [] { "P.", "TEAM", "QUALIFICATION" };
			positionNames = new String [] { "GKP", "DEF", "MID", "FWD" };
		}
		break;

		case 2: { // Spanish
			// Three segments after splitting on "/ln/": "LA APLICACION SE CERRARÁ.",
			// "¿CONTINUAR?".
			exitMessage = "LA APLICACION SE CERRARÁ./ln/¿CONTINUAR?";
			moreGamesLabel = "Más juegos ACME";
			upgradeMessage = "¿DESEAS DESCARGARTE/ln/LA VERSION COMPLETA/ln/DEL JUEGO?";
			buyGameLabel = "¡Comprar!";
			trialLabel = "Prueba";
			// In Spanish, friendlyTrialLabel is the same text as trialLabel, "Prueba".
			friendlyTrialLabel = "Prueba";
			upgradeRequiredMessage = "PARA CONTINUAR DEBES/ln/COMPRAR EL JUEGO./ln/";
			demoWelcomeMessage = "¡BIENVENIDO! ÉSTA ES UNA/ln/DEMOSTRACIÓN LIMITADA./ln/¿DESEAS CONTINUAR?/ln/";
			gamesAllowedSuffix = " PARTIDAS COMO MAXIMO.";
			MathUtil.imagePaths[0] = "es/loading1";
			MathUtil.imagePaths[9] = "es/sino";
			MathUtil.imagePaths[11] = "es/botones";

			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			instructionsLabel = "Instrucciones";
			pausedMessage = "Juego en pausa, pulse fuego para continuar.";
			soundOnLabel = "Sonido on";
			soundOffLabel = "Sonido off";
			volumeLabel = "Volumen ";
			worldCupLabel = "Copa del Mundo";
			friendlyLabel = "Amistoso";
			qualificationLabel = "Clasificación";

			mainMenuItems = new String[] { friendlyLabel, "Campeonato", "Opciones", instructionsLabel, "Salir" };
			backMenuItems = new String[] { "", "", "Volver" };
			
			firstRoundLabel = "Primera ronda";
			semiFinalLabel = "Semifinal";
			runnersUpLabel = "¡ Subcampeón !";
			championsLabel = "¡ Campeón !";

			roundNames = new String [] { firstRoundLabel, "Octavos de final", "Cuartos de final", semiFinalLabel, "Final", friendlyLabel };
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "OCTAVOS", "CUARTOS", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Vs";
			resultLabel = "Resultado";
			resultMessages = new String [] { "¡ Clasificado !", "¡ Eliminado !", championsLabel, runnersUpLabel, "¡ Has ganado !", "¡ Has perdido !" };
			cupFinalLabel = "Final de la copa";
			// The first entry is a compile-time concatenation: "¡" + " Enhorabuena !" gives "¡
			// Enhorabuena !". The empty entry 1 keeps the same four-line layout as the other
			// languages.
			congratulationsLines = new String[] {
					"¡"
					+ " Enhorabuena !",
					"", "ha ganado la", "Copa del Mundo."};
			pressFireToStartLabel = "Pulsa fuego para empezar";
			gameOverMessage = "Final del encuentro";
			warningTitle = "¡ Atención !";
			infoTitle = "Info";
			cancelGameMessage = "¿DESEA ABORTAR LA PARTIDA?";
			shotAngleHint = "Usa el cursor arriba y abajo para cambiar el ángulo de tiro";
			readyHint = "Pulsa fuego cuando estés listo y elige donde tirarte con el cursor";
			// The opening "¡ " sits in the prefix and the closing " !" in exclamationSuffix. Text
			// placed between them reads "¡ Paradón de " + text + " !".
			greatSavePrefix = "¡ Paradón de ";
			exclamationSuffix = " !";
			goalMessage = "¡¡¡ GOOOOOLLLL !!!";
			postMessage = "¡ Al palo !";
			barMessage = "¡ Al larguero !";
			cornerMessage = "¡ A la esquina !";
			outMessage = "¡ Fuera !";

			chooseTeamLabel = "Elige tu equipo";
			chooseOpponentLabel = "Elige oponente";
			choosePlayersLabel = "Elige tu jugadores";
			teamsLabel = "Equipos";
			teamLabel = "Plantilla";
			substitutesLabel = "Cambiar jugadores";
			squadHeaders = new String [] { "Nº", "NOMBRE", "DEM", "CAL", "VEL", "FUE", "MOR" };
			tableHeaders = new String [] { "P.", "EQUIPO", "CLASIFICACIÓN" };
			// Four position codes in the same order as the other languages: goalkeeper, defence,
			// midfield, attack.
			positionNames = new String [] { "POR", "DEF", "MED", "DEL" };
		}
		break;
		
		case 3: { // French
			exitMessage = "L'APPLICATION SE FERMERA./ln/CONTINUEZ?";
			moreGamesLabel = "Plus de jeux";
			upgradeMessage = "VOULEZ VOUS INSTALLER/ln/ET ACTUALIZER LA/ln/VERSION COMPLÈTE/ln/DE CE JEU?";
			buyGameLabel = "Acheter ce jeu!";
			trialLabel = "Essai gratuit";
			friendlyTrialLabel = "Essai amical";
			upgradeRequiredMessage = "POUR CONTINUER LE JEU,/ln/VOUS DEVEZ UPGRADER./ln/";
			demoWelcomeMessage = "SOYEZ LES BIENVENUS! C'EST/ln/UNE DÉMO ET ELLE A DES/ln/FONCTIONNALITES LIMITÉES./ln/VOULEZ-VOUS CONTINUER?/ln/";
			gamesAllowedSuffix = " JEUX SONT PERMIS.";
			MathUtil.imagePaths[0] = "fr/loading1";
			MathUtil.imagePaths[9] = "fr/sino";
			MathUtil.imagePaths[11] = "fr/botones";

			// French shares the general splash folder; only its slot 0, 9 and 11 paths use the
			// "fr" folder.
			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			pausedMessage = "Pause du jeu. Appuyez sur la touche d'action pour continuer.";
			instructionsLabel = "Instructions";
			soundOnLabel = "Son actif";
			soundOffLabel = "Son inactif";
			volumeLabel = "Volume ";
			worldCupLabel = "Coupe du Monde";
			friendlyLabel = "Amical";
			qualificationLabel = "Qualification";

			// Built from the friendlyLabel and instructionsLabel values set just above, so entry 0
			// is "Amical".
			mainMenuItems = new String[] { friendlyLabel, "Championnat", "Options", instructionsLabel, "Quitter" };
			backMenuItems = new String[] { "", "", "Retourner" };
			worldCupLabel = "Coupe du Monde";
			friendlyLabel = "Amical";
			qualificationLabel = "Qualification ";

			// championsLabel is assigned before runnersUpLabel here, unlike the other cases. The
			// order between the two does not matter, because both are set before roundNamesUpper
			// and resultMessages read them.
			firstRoundLabel = "Premier tour";
			semiFinalLabel = "Demi-finale";
			championsLabel = "Champions!";
			runnersUpLabel = "Finalistes!";
			
			roundNames = new String [] { firstRoundLabel, "Huitièmes de finale", "Quarts de finale", semiFinalLabel, "Finale", friendlyLabel }; 
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "HUITIÈMES DE FINALE", "QUARTS DE FINALE", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Vs";
			resultLabel = "Résultat";
			// Entries 2 and 3 are "Champions!" and "Finalistes!", taken from the labels just
			// assigned.
			resultMessages = new String [] { "Qualifié!", "Eliminé!", championsLabel, runnersUpLabel, "Vous avez gagné!", "Vous avez perdu!" };
			cupFinalLabel = "Finale de la coupe";
			congratulationsLines = new String[] {
					"Félicitations!",
					"", "a gagné", "la Coupe du Monde."};
			pressFireToStartLabel = "Appuyez pour commencer.";
			gameOverMessage = "Fin du jeu!";
			warningTitle = "Avertissement!";
			cancelGameMessage = "    ANNULER LE JEU ?    ";
			infoTitle = "Info";
			shotAngleHint = "Bougez le curseur en haut et en bas pour changer l'angle du shot.";
			readyHint = "Appuyez sur la touche d'action lorsque vous êtes prêt et choisissez une direction avec le curseur.";
			greatSavePrefix = "Superbe claquette ";
			exclamationSuffix = "!";
			goalMessage = "Goooaaaaalll!";
			postMessage = "Poteau!";
			barMessage = "Barre transversale!";
			cornerMessage = "Corner";
			outMessage = "Dehors";

			chooseTeamLabel = "Choose your team";
			chooseOpponentLabel = "Choisissez l'adv.";
			choosePlayersLabel = "Choisissez joueurs";
			chooseTeamLabel = "Choisissez équipe";
			teamsLabel = "Équipes";
			teamLabel = "Équipe";
			substitutesLabel = "Remplaçants";
			// Seven entries in the shared column order.
			squadHeaders = new String [] { "Nº", "NOMBRE", "DEM", "QUA", "VIT", "FOR", "MOR" };
			tableHeaders = new String [] { "P.", "ÉQUIPE", "CALIFICATION" };
			positionNames = new String [] { "GAR", "DÉF", "DEM", "ATT" };
		}
		break;
		
		case 4: { // Italian
			exitMessage = "L'APPLICAZIONE SI CHIUDERA./ln/CONTINUATE?";
			moreGamesLabel = "Più giochi";
			upgradeMessage = "VOUI SCARICARE E FARE/ln/L'UPGRADE DELLA NUOVA/ln/VERSIONE DI QUESTO/ln/GIOCO?";
			buyGameLabel = "Compra il gioco!";
			trialLabel = "Prova gratuita";
			friendlyTrialLabel = "Prova";
			upgradeRequiredMessage = "PER CONTINUARE A GIOCARE DEVI/ln/FARE L'UPGRADE./ln/";
			// Unlike most languages, this message ends with an open phrase and a space, "SONO
			// PERMESSI ", instead of "/ln/". gamesAllowedSuffix then holds only the noun, "
			// GIOCHI.". The two read as one sentence only with a count between them, for example
			// "...SONO PERMESSI " + 3 + " GIOCHI.".
			demoWelcomeMessage = "BENVENUTO! QUESTA È UNA/ln/DIMOSTRAZIONE E HA/ln/FUNZIONALITA LIMITATA./ln/VUOI CONTINUARE?/ln/SONO PERMESSI ";
			gamesAllowedSuffix = " GIOCHI.";
			MathUtil.imagePaths[0] = "it/loading1";
			MathUtil.imagePaths[9] = "it/sino";
			MathUtil.imagePaths[11] = "it/botones";

			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			pausedMessage = "Pausa del gioco, premi il tasto azione per continuare.";
			instructionsLabel = "Istruzioni";
			soundOnLabel = "Suono attivo";
			soundOffLabel = "Suono disattivo";
			volumeLabel = "Volume ";
			worldCupLabel = "Coppa del Mondo";
			friendlyLabel = "Amichevole";
			qualificationLabel = "Qualificazione";

			mainMenuItems = new String[] { friendlyLabel, "Campionato", "Opzioni", instructionsLabel, "Esci" };
			backMenuItems = new String[] { "", "", "Indietro" };
			
			firstRoundLabel = "Primo Turno";
			semiFinalLabel = "Semifinale";
			runnersUpLabel = "Secondi";
			championsLabel = "Campioni!";

			roundNames = new String [] { firstRoundLabel, "Ottavi di finale", "Quarti di finale", semiFinalLabel, "Finale", friendlyLabel }; 
			// Entries 1 and 2 are literal capitals; the others are upper-cased from the labels set
			// just above.
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "OTTAVO DI FINALE", "QUARTI DI FINALE", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Vs";
			resultLabel = "Risultato";
			resultMessages = new String [] { "Qualificato !", "Eliminato !", championsLabel, runnersUpLabel, "Hai vinto !", "Hai perso !" };
			cupFinalLabel = "Finale della coppa";
			congratulationsLines = new String[] {
					"Complimenti!",
					"", "hai vinto la", "Coppa del Mondo."};
			pressFireToStartLabel = "Premi il tasto azione per iniziare";
			gameOverMessage = "Fine della partita";
			warningTitle = " Attenzione !";
			infoTitle = "Informazioni";
			cancelGameMessage = "CANCELLARE LA PARTITA?";
			shotAngleHint = "Muovi il cursore sù e giù per cambiare l'angolo di tiro";
			readyHint = "Premi il tasto azione quando sei pronto e seleziona la direzione con il cursore";
			greatSavePrefix = "Grande parata ";
			exclamationSuffix = " !";
			goalMessage = "GOOOOOOLL !!!";
			postMessage = "Palo!";
			barMessage = "Traversa!";
			cornerMessage = "Calcio d'angolo";
			outMessage = "Fuori";

			chooseTeamLabel = "Scegli squadra";
			chooseOpponentLabel = "Scegli avversario";
			choosePlayersLabel = "Scegli giocatori";
			teamsLabel = "Squadre";
			teamLabel = "Squadra";
			substitutesLabel = "Sostituti";
			// Seven entries; the second is the name column.
			squadHeaders = new String [] { "Nº", "NUM", "DIM", "QUA", "VEL", "FOR", "MOR" };
			tableHeaders = new String [] { "P.", "SQUADRA", "CLASSIFICAZIONE" };
			positionNames = new String [] { "POR", "DIF", "CEN", "ATT" };
		}
		break;
		
		case 5: { // Portuguese
			exitMessage = "A APLICAÇAO VAI FECHAR./ln/CONTINUA?";
			moreGamesLabel = "Ainda mais jogos";
			upgradeMessage = "QUER DESCARREGAR E/ln/FAZER UPGRADE À/ln/VERSÃO COMPLETA/ln/DESTE JOGO?";
			buyGameLabel = "Compre o jogo!";
			trialLabel = "Periodo gratuito de prova";
			friendlyTrialLabel = "Amigável Prova";
			upgradeRequiredMessage = "PARA CONTINUAR DEVE FAZER/ln/UPGRADE (COMPRAR A VERSÃO/ln/COMPLETA)./ln/";
			// Ends with "SÃO AUTORIZADOS " and a space, and gamesAllowedSuffix is just " JOGOS.".
			// As in Italian, the sentence is only complete with a count placed between the two
			// strings.
			demoWelcomeMessage = "SEJA BEM VINDO! ISSO É UM/ln/DEMO E TEM FUNÇOES/ln/LIMITADOS! QUER CONTINUAR?/ln/SÃO AUTORIZADOS ";
			gamesAllowedSuffix = " JOGOS.";
			MathUtil.imagePaths[0] = "pt/loading1";
			MathUtil.imagePaths[9] = "pt/sino";
			MathUtil.imagePaths[11] = "pt/botones";

			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			pausedMessage = "O jogo está na pausa. Apertar tecla de ação para continuar";
			instructionsLabel = "Instruções";
			soundOnLabel = "Som On";
			soundOffLabel = "Som Off";
			volumeLabel = "Volume ";
			worldCupLabel = "Copa Mundial";
			friendlyLabel = "Amigável";
			qualificationLabel = "Qualificação";

			mainMenuItems = new String[] { friendlyLabel, "Campeonato", "Opções", instructionsLabel, "Sair" };
			backMenuItems = new String[] { "", "", "Voltar" };
			
			firstRoundLabel = "Primeiro Round";
			semiFinalLabel = "Semifinal";
			runnersUpLabel = "Finalistas";
			championsLabel = "Campeõess";

			roundNames = new String [] { firstRoundLabel, "Oitavas-de-final", "Quartas-de-final", semiFinalLabel, "Final", friendlyLabel };
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "OITAVAS-DE-FINAL", "QUARTAS-DE-FINAL", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Versus";
			resultLabel = "Resultado";
			// Entries 2 and 3 are the championsLabel and runnersUpLabel strings set above.
			resultMessages = new String [] { "Qualificado!", "Eliminado!", championsLabel, runnersUpLabel, "Ganhou o jogo!", "Perdeu !" };
			cupFinalLabel = "Final da copa";
			congratulationsLines = new String [] {
					"Parabéns!",
					"", "ganhou", "Copa Mundial."
			};
			pressFireToStartLabel = "Apertar 'fogo' para continuar";
			gameOverMessage = "Fim do jogo";
			warningTitle = "Aviso";
			infoTitle = "Informações";
			cancelGameMessage = "    RENUCNIA AO JOGO ?     ";
			shotAngleHint = "Mover o cursor para cima e para baixo para mudar de ângulo do chute";
			readyHint = "Apertar a tecla 'fogo' quando você esteja pronto";
			greatSavePrefix = "Grande parada ";
			exclamationSuffix = " !";
			goalMessage = "GOOOLLL!!!";
			postMessage = "Barra !";
			barMessage = "Barra transversal !";
			cornerMessage = "Corner !";
			outMessage = "Fora !";

			chooseTeamLabel = "Escolher a equipe";
			chooseOpponentLabel = "Escolher o oponente";
			choosePlayersLabel = "Escolher os jogadores";
			teamsLabel = "Equipes";
			teamLabel = "Equipe";
			substitutesLabel = "Suplentes";
			squadHeaders = new String [] { "Nº", "NOME", "DEM", "QUA", "VEL", "POD", "MOR" };
			// The third header is upper-cased at run time from "Qualificação" instead of being
			// written as a capital literal, so its exact letters depend on how toUpperCase maps
			// the accented characters.
			tableHeaders = new String [] { "P.", "EQUIPE", "Qualificação".toUpperCase() };
			positionNames = new String [] { "GUA", "DEF", "MED", "ATA" };
		}
		break;
		
		case 6: { // Brazilian Portuguese
			exitMessage = "O APLICATIVO SERA FECHADO./ln/CONTINUA?";
			moreGamesLabel = "Mais ACME jogos";
			upgradeMessage = "VOCE DESEJA BAIXAR O/ln/APLICATIVO COMPLETO/ln/DESTE JOGO ?";
			buyGameLabel = "Compra jogo!";
			trialLabel = "Teste Gratuito";
			friendlyTrialLabel = "Teste Amistoso";
			upgradeRequiredMessage = "PARA CONTINUAR JOGANDO/ln/VOCE DEVE COMPRAR./ln/";
			demoWelcomeMessage = "BEM VINDO! ESTE E UM TESTE/ln/COM FUNÇÕES LIMITADAS./ln/DESEJA CONTINUAR?/ln/";
			gamesAllowedSuffix = " JOGOS DISPONIVEIS.";
			// Brazilian Portuguese has its own "ptbr" folder, separate from the Portuguese "pt"
			// folder.
			MathUtil.imagePaths[0] = "ptbr/loading1";
			MathUtil.imagePaths[9] = "ptbr/sino";
			MathUtil.imagePaths[11] = "ptbr/botones";

			MathUtil.imagePaths[6] = "splash_general/logo";
			MathUtil.imagePaths[2] = "splash_general/splash";

			pausedMessage = "Pausa. Apertar tecla de ação para continuar.";
			instructionsLabel = "Instruções";
			soundOnLabel = "Som on";
			soundOffLabel = "Som off";
			// Shorter than the other languages' "Volume ", but it keeps the trailing space.
			volumeLabel = "Vol. ";
			worldCupLabel = "Copa do Mundo";
			friendlyLabel = "Amistoso";
			qualificationLabel = "Qualificação";

			mainMenuItems = new String[] { friendlyLabel, "Campeonato", "Opções", instructionsLabel, "Sair" };
			backMenuItems = new String[] { "", "", "Voltar " };

			// This label names group games, so in this language roundNames[0] and
			// roundNamesUpper[0] show that text for the first stage.
			firstRoundLabel = "Jogos do grupo";
			semiFinalLabel = "Semi final";
			runnersUpLabel = "Finalistas !";
			championsLabel = "Campeões !";

			roundNames = new String [] { firstRoundLabel, "Oitavas de final", "Quartas de final", semiFinalLabel, "Final", friendlyLabel };
			roundNamesUpper = new String [] { firstRoundLabel.toUpperCase(), "Oitavas de final", "Quartas de final", semiFinalLabel.toUpperCase(), runnersUpLabel.toUpperCase(), championsLabel.toUpperCase() };
			versusLabel = "Vs";
			resultLabel = "Resultado.";
			resultMessages = new String [] { "Qualificado !", "Eliminado !", championsLabel, runnersUpLabel, "Voce ganhou !", "Voce perdeu !" };
			cupFinalLabel = "Copa final";
			congratulationsLines = new String [] {
					"Parabens !",
					"", "ganhou ", "Copa do Mundo." };
			pressFireToStartLabel = "Aperte para começar";
			gameOverMessage = "Final do jogo!";
			warningTitle = "Atenção !";
			infoTitle = "Informação";
			cancelGameMessage = "CANCELAR O JOGO ?  ";
			shotAngleHint = "Usa cursor para cima/baixo para trocar ângulo do chute";
			readyHint = "Quando estiver pronto aperte tecla de ação e selecione a direção com o cursor";
			greatSavePrefix = "Grande jogada ";
			exclamationSuffix = " !";
			goalMessage = "GOOOOOOLL !!!";
			postMessage = "Trave !";
			barMessage = "Fora da trave !";
			cornerMessage = "Escanteio !";
			outMessage = "Fora !";

			chooseTeamLabel = "Escolha seu time";
			chooseOpponentLabel = "Escolha adversario";
			choosePlayersLabel = "Escolha jogadores";
			teamsLabel = "Times";
			teamLabel = "Time";
			substitutesLabel = "Reservas";
			squadHeaders = new String [] { "No", "NOME", "DEM", "QAL", "VEL", "FOR", "MOR" };
			tableHeaders = new String [] { "P.", "TIME", "QUALIFICAÇÃO." };
			// Four codes in the shared order: goalkeeper, defence, midfield, attack.
			positionNames = new String [] { "GOL", "DEF", "M", "AT" };
		}
		break;
		
		// An ID outside 0 to 6 assigns nothing, so neither the strings nor the five image paths
		// change.
		default:
			break;
		}
	}
}
