/** German texts: Texts' entries translated, in the same order. */
public interface GermanText {

    /**
     * Each entry's position is its key, as the trailing index comments show, from 0 at the top to
     * 129 at the end, so a new text has to be appended at the same index in every language.
     * Entries 5 and 6 read on and off here, while 2 and 3 give yes and no. Entry 77 is one long
     * string split into lines with \n and carries a <version> token. Entries 61 and 62 form one
     * sentence across two strings. Entry 123 holds a $ where a value is placed mid-sentence, so
     * the marker must stay in the translated text.
     */
    public static final String[] strings = {"Bist du sicher?", /* 0 - AreYouSure */
        "Zurück", /* 1 */
        "Ja", /* 2 */
        "Nein", /* 3 */
        "Wählen", /* 4 */
        "An", /* 5 */
        "Aus", /* 6 */
        "Info", /* 7 */
        "Credits", /* 8 */
        "Hilfe", /* 9 */
        "Links/4, rechts/6, um zwischen den Patienten/den Zielen eines Patienten zu wechseln, Ok/5, um einen Patienten zu wählen/ihn an den gewünschten Ort zu schicken, RSK, um das Spiel zu pausieren.", /* 10 */
        "Musik", /* 11 */
        "Daten löschen", /* 12 */
        "Führe die Patienten effizient durch den Empfang und die Diagnosegeräte und heile ihre Krankheiten. Schnelle Behandlung hält die Patienten zufrieden, und gut gelaunte Patienten bringen mehr Punkte. Schicke Patienten mit gleicher Krankheit zum selben Arzt, um Combos für mehr Punkte zu erzielen.", /* 13 About Game */
        "Weiter", /* 14 */
        "Spiel starten", /* 15 */
        "Optionen", /* 16 */
        "Beenden", /* 17 */
        "English", /* 18 */
        "Français", /* 19 */
        "Italiano", /* 20 */
        "Deutsch", /* 21 */
        "Español", /* 22 */
        "Neustart", /* 23 */
        "Ok", /* 24 */
        "Lädt", /* 25 */
        "Pause", /* 26 */
        "Musik aktivieren?", /* 27 */
        "Musik an", /* 28 */
        "Musik aus", /* 29 */
        "Erfolge", /* 30 */
        "Karrieremodus", /* 31 */
        "Tutorial", /* 32 */
        "Anleitung", /* 33 */
        "Credits", /* 34 */
        "Mehr Spiele", /* 35 */
        "Steuerung", /* 36 */
        "Willkommen im Shop. Hier kannst du Upgrades für deine aktuelle Krankenhausstation kaufen.", /* 37 */
        "Willkommen zurück im Shop.", /* 38 */
        "Leider hast du im Moment kein Geld mehr für Upgrades übrig.", /* 39 */
        "Wartestuhl", /* 40 */
        "Empfangstresen", /* 41 */
        "Arzt", /* 42 */
        "Arztliege", /* 43 */
        "Z-Ray-Gerät", /* 44 */
        "Stationsbett", /* 45 */
        "Schwester", /* 46 */
        "Einstellen", /* 47 */
        "Kaufen", /* 48 */
        "Upgrade", /* 49 */
        "Wenn ein charmanter Arzt nicht reicht.", /* 50 */
        "Für diesen gewissen 'nightingale'-Touch.", /* 51 */
        "Besserer Service mit besserem Lächeln.", /* 52 */
        "Diagnose mit Komfort und Stil.", /* 53 */
        "Bringt die Zahnräder wieder in Schwung.", /* 54 */
        "Weichere Polster für vielbeschäftigte Hintern.", /* 55 */
        "Jede Einrichtung braucht Verbesserungen.", /* 56 */
        "100% Genesung in 5-Sterne-Luxus.", /* 57 */
        "Fertig", /* 58 */
        "Abbrechen", /* 59 */
        "Level", /* 60 */
        "Ändere die Ausrichtung,", /*61*/
        "um diese Anwendung zu sehen.", /*62*/
        "Stufe", /*63*/
        "Wie lief es?", /*64*/
        "Gescheitert", /*65*/
        "Bronzemedaille", /*66*/
        "Silbermedaille", /*67*/
        "Goldmedaille", /*68*/
        "Geheilt:", /*69*/
        "Bisherige Punkte:", /*70*/
        "Neue Punkte:", /*71*/
        "Verdientes Geld:", /*72*/
        "Gesamteinnahmen:", /*73*/
        "Verloren:", /*74*/
        "PAUSIERT", /*75*/
        "Bonus", /*76*/
        "Hollywood Hospital 3\nVersion <version>\nVeröffentlicht und entwickelt von Example Studios, S.A.\nCopyright (c) 2013 Example Studios, S.A. Alle Rechte vorbehalten.\n\nSpieldesigner:\nAlex Carter\n\nProduzent:\nBen Reed\n\nStudioleiter:\nChris Lowe\n\nGrafik & Audio\n\nKreativdirektor:\nDana Frost\n\nKonzeptkünstler:\nEvan Hale\n\nGrafiker:\nFinn Moore\nGale Price\nHugo Lane\nSam Ward\nIan Reed\n\nMusik:\nJay Stone\n\nEntwicklung\n\nTechnischer Leiter:\nKai Brooks\n\nProgrammierer:\nLeo Grant\nMax Fields\nNed Shaw\n\nQualitätssicherung\n\nQA-Manager:\nOlive Park\n\nQA-Leiter:\nPaul Dean\n\nQA-Tester:\nQuinn Hart\nRay Cole\nRose Bell\nTom Lee Wood\nUma Jane Fox\nVera Nash\nWendy Hall\nXavier Holt\nYara Cross\nZoe Marsh\nAdam Pike\nBeth Ross\nSam Kent\nCarl Vance\n\ngames.support@studio.example\nExample Studios, S.A\ngames.studio.example", /*77*/
        "Abwählen", /*78*/
        "Sprache", /*79*/
        "Willkommen im Hollywood Hospital\n\nDu bist also der Neue, was?\nDann müssen wir dir wohl zeigen, wie hier alles läuft.", /*80*/
        "Morgen, zusammen!\n\n Ausgezeichnet, das Personal ist da und bereit für einen Arbeitstag.\nMal sehen, wer heute hereinkommt!", /*81*/
        "Patienten, Patienten...\n\nAh, Patienten, das Lebenselixier der Praxis.\nSie kommen an und, wenn sich keiner um sie kümmert, setzen sie sich und warten auf dich.", /*82*/
        "Was hast du auf dem Herzen?\n\nSieh dir die Gedankenblase eines Patienten an, um zu sehen, wohin er muss. Zuerst muss er zur Schwester am Empfang.", /*83*/
        "Du da!\n\nDrücke OK / 5, um den Patienten zu wählen.\nDann sehen wir, wie man ihn zur Behandlung schickt.", /*84*/
        "Zeig den Weg\n\nGut gemacht! Drücke jetzt erneut OK / 5, um den Patienten zur Empfangsdame zu schicken.", /*85*/
        "Das dauert nur einen Moment.\nErreicht ein Patient sein Ziel, wartet er, bis er behandelt wird. Die Blase über seinem Kopf füllt sich, bis er fertig ist.", /*86*/
        "Noch ein Besucher\n\nAnscheinend wartet noch ein Patient darauf, dranzukommen, aber den lassen wir vorerst.", /*87*/
        "Ab zum Quacksalber...\n\nOk, konzentrieren wir uns erst mal auf unseren ersten Patienten. Als Nächstes muss er vom Empfang zum Arzt.", /*88*/
        "Spezialbehandlung\n\nNach dem Arzt müssen die Patienten in einem Z-Ray-Gerät behandelt werden", /*89*/
        "Die Zeit tickt\n\nManchmal muss man einfach warten, bis die Patienten so weit sind. Auf der Zeitleiste siehst du die Öffnungszeit des Krankenhauses ablaufen.", /*90*/
        "Sie warten auf dich\n\nPatienten warten im Gerät, bis du es für sie bedienst. Wähle das Gerät jetzt erneut, da sie bereit sind.", /*91*/
        "Spiele, die wir spielen\n\nJeder Patient hat andere Bedürfnisse. Um die Behandlung abzuschließen, folge den Anweisungen und gewinne das Minispiel.", /*92*/
        "Alles erledigt!\n\nDieser Patient ist fertig! Schick ihn zurück zum Empfang, damit er zahlt und zurück in die Gesellschaft geht!", /*93*/
        "Die Wurzel allen Übels\n\nAh, süßer Lohn! Geld regiert die Welt, und in der Geldanzeige der Menüleiste siehst du, wie viel du eingenommen hast.", /*94*/
        "Gemüter erhitzen sich\n\nDie Laune-Leiste unter jedem Patienten zeigt, wie zufrieden (oder unzufrieden) er ist. Ist sie leer, gibt es Ärger...", /*95*/
        "Oh-oh\n\nOje - wir waren so mit dem ersten Patienten beschäftigt, dass dieser hier völlig die Geduld verloren hat! Den haben wir wohl verloren!", /*96*/
        "Halte sie bei Laune\n\nDie meisten warten eine ganze Weile, aber du musst sie in Bewegung halten, sonst gehen sie. Verlierst du zu viele, bist du pleite!", /*97*/
        "Bereit zum Loslegen!\n\nSuper Arbeit! Du hast gerade deinen ersten Tag im Hollywood Hospital geschafft!", /*98*/
        "Schließen", /*99*/
        "Musik wurde eingeschaltet.", /*100*/
        "Musik wurde ausgeschaltet.", /*101*/
        "Du da!\nTippe einen Patienten an, um ihn zu wählen. Dann sehen wir, wie man ihn zur Behandlung schickt.", /*102*/
        "Zeig den Weg\nGut gemacht! Tippe jetzt den Empfang an, um den Patienten zur Empfangsdame zu schicken.", /*103*/
        "Tippe Patienten an, um sie zu wählen, und tippe erneut, um sie zum gewünschten Ziel zu schicken. Du kannst Patienten nur zu gültigen Zielen schicken.", /*104*/
        "Mit OK / 5 den kaputten Zahn reparieren", /*105*/
        "tippe den markierten Zahn zum Reparieren an", /*106*/
        "Drücke OK / 5, um den Blutegel zu entfernen.", /*107*/
        "tippe den markierten Blutegel an, um ihn zu entfernen", /*108*/
        "Drücke OK / 5, um die Kugel zu entfernen.", /*109*/
        "tippe die markierte Kugel an, um sie zu entfernen", /*110*/
        "Drücke OK / 5, um den Knochen zu wählen, links und rechts, um ihn zu platzieren. Drücke OK /5 zum Bestätigen", /*111*/
        "Knochen antippen zum Wählen. Leere Stelle antippen zum Platzieren", /*112*/
        "Drücke die Zahlen, wenn sie aufleuchten, um die Wunde zu nähen.", /*113*/
        "Tippe die blinkenden roten Kreise an, um die Wunde zu nähen.", /*114*/
        "Drücke die Pfeiltasten zum Scannen und OK / 5, wenn du das Virus findest.", /*115*/
        "Ziehe zum Scannen, tippe das Virus an, wenn du es findest.", /*116*/
        "Drücke 'Ok' zum Fortfahren", /*117*/
        "Tippen zum Fortfahren", /*118*/
        "PECH GEHABT", /*119*/
        "AUSGEZEICHNET", /*120*/
        "GUT GEMACHT", /*121*/
        "Glückwunsch!", /*122*/
        "Stufe $ geschafft", /*123*/
        "Nichts mehr zu kaufen", /*124*/
        "Tippe Patienten an, um sie zu wählen, und tippe erneut, um sie zum gewünschten Ziel zu schicken. Du kannst Patienten nur zu gültigen Zielen schicken. Ziehe nach links und rechts, um die Ansicht zu scrollen.", /*125*/
        "Willst du das Tutorial wirklich beenden?", /*126*/
        "Möchtest du nach weiteren Spielen suchen? Je nach Datentarif können für den Datenempfang  geringe Kosten anfallen.", /*127*/
        "Möchtest du nach weiteren Spielen suchen? Je nach Datentarif können für den Datenempfang geringe Kosten anfallen.", /*128*/
        "Weitere Spiele findest du unter:" /*129*/};
}
