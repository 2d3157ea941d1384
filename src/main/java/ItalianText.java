/** Italian texts: Texts' entries translated, in the same order. */
public interface ItalianText {

    /**
     * Positions carry the meaning: index 0 is the confirmation question and 129 the last prompt,
     * as the trailing comments number them, and a lookup by index depends on this order matching
     * the other languages exactly. Entries 5 and 6 repeat 2 and 3 word for word but keep separate
     * slots. Multi-line texts such as 80 to 98 begin with a title line followed by a blank line,
     * written as \n\n. Entries 86 and 103 use a single \n after the title instead. Entry 123 keeps
     * its $ marker between words, and 127 differs from 128 only by an extra space.
     */
    public static final String[] strings = {"Sei sicuro?", /* 0 - AreYouSure */
        "Indietro", /* 1 */
        "Sì", /* 2 */
        "No", /* 3 */
        "Seleziona", /* 4 */
        "Sì", /* 5 */
        "No", /* 6 */
        "Info", /* 7 */
        "Crediti", /* 8 */
        "Aiuto", /* 9 */
        "Sinistra/4, destra/6 per passare da un paziente all'altro/cambiare la destinazione di un paziente, Ok/5 per selezionare un paziente/mandarlo dove vuoi, RSK per mettere in pausa il gioco.", /* 10 */
        "Musica", /* 11 */
        "Cancella dati", /* 12 */
        "Guida i pazienti in modo efficiente attraverso la reception e le macchine diagnostiche e cura le loro malattie. Occuparsi subito dei pazienti li rende felici, e pazienti di buon umore significano più punti. Cerca di fare combo mandando pazienti con la stessa malattia dallo stesso dottore per più punti.", /* 13 About Game */
        "Continua", /* 14 */
        "Inizia gioco", /* 15 */
        "Opzioni", /* 16 */
        "Esci", /* 17 */
        "English", /* 18 */
        "Français", /* 19 */
        "Italiano", /* 20 */
        "Deutsch", /* 21 */
        "Español", /* 22 */
        "Ricomincia", /* 23 */
        "Ok", /* 24 */
        "Caricamento", /* 25 */
        "Pausa", /* 26 */
        "Attivare la musica?", /* 27 */
        "Musica attiva", /* 28 */
        "Musica disattivata", /* 29 */
        "Obiettivi", /* 30 */
        "Modalità Carriera", /* 31 */
        "Tutorial", /* 32 */
        "Istruzioni", /* 33 */
        "Crediti", /* 34 */
        "Altri giochi", /* 35 */
        "Comandi", /* 36 */
        "Benvenuto nel negozio. Qui puoi comprare migliorie per il tuo attuale reparto ospedaliero.", /* 37 */
        "Bentornato nel negozio.", /* 38 */
        "Purtroppo al momento non ti restano soldi per le migliorie.", /* 39 */
        "Sedia d'attesa", /* 40 */
        "Bancone reception", /* 41 */
        "Dottore", /* 42 */
        "Lettino del dottore", /* 43 */
        "Macchina Z-Ray", /* 44 */
        "Letto di reparto", /* 45 */
        "Infermiera", /* 46 */
        "Assumi", /* 47 */
        "Compra", /* 48 */
        "Migliora", /* 49 */
        "Quando un dottore affascinante non basta.", /* 50 */
        "Per quel tocco da 'nightingale'.", /* 51 */
        "Servizio migliore con un sorriso migliore.", /* 52 */
        "Diagnosi con comodità e stile.", /* 53 */
        "Toglie la ruggine dagli ingranaggi.", /* 54 */
        "Cuscini più comodi per sederi più impegnati.", /* 55 */
        "Ogni istituto ha bisogno di migliorie.", /* 56 */
        "Guarigione al 100% nel lusso a 5 stelle.", /* 57 */
        "Fatto", /* 58 */
        "Annulla", /* 59 */
        "Livello", /* 60 */
        "Cambia l'orientamento", /*61*/
        "per vedere questa applicazione.", /*62*/
        "Fase", /*63*/
        "Com'è andata?", /*64*/
        "Fallito", /*65*/
        "Medaglia di bronzo", /*66*/
        "Medaglia d'argento", /*67*/
        "Medaglia d'oro", /*68*/
        "Curati:", /*69*/
        "Punteggio precedente:", /*70*/
        "Nuovo punteggio:", /*71*/
        "Soldi guadagnati:", /*72*/
        "Guadagno totale:", /*73*/
        "Persi:", /*74*/
        "IN PAUSA", /*75*/
        "Bonus", /*76*/
        "Hollywood Hospital 3\nVersione <version>\nPubblicato e sviluppato da Example Studios, S.A.\nCopyright (c) 2013 Example Studios, S.A. Tutti i diritti riservati.\n\nGame Designer:\nAlex Carter\n\nProduttore:\nBen Reed\n\nDirettore dello studio:\nChris Lowe\n\nGrafica & Audio\n\nDirettore creativo:\nDana Frost\n\nConcept Artist:\nEvan Hale\n\nGrafici:\nFinn Moore\nGale Price\nHugo Lane\nSam Ward\nIan Reed\n\nMusica:\nJay Stone\n\nSviluppo\n\nResponsabile tecnico:\nKai Brooks\n\nProgrammatori:\nLeo Grant\nMax Fields\nNed Shaw\n\nControllo qualità\n\nResponsabile QA:\nOlive Park\n\nCapo QA:\nPaul Dean\n\nTester QA:\nQuinn Hart\nRay Cole\nRose Bell\nTom Lee Wood\nUma Jane Fox\nVera Nash\nWendy Hall\nXavier Holt\nYara Cross\nZoe Marsh\nAdam Pike\nBeth Ross\nSam Kent\nCarl Vance\n\ngames.support@studio.example\nExample Studios, S.A\ngames.studio.example", /*77*/
        "Deseleziona", /*78*/
        "Lingua", /*79*/
        "Benvenuto all'Hollywood Hospital\n\nQuindi sei tu il nuovo assunto, eh?\nCredo che dovremo insegnarti il mestiere.", /*80*/
        "Buongiorno a tutti!\n\n Ottimo, il personale è arrivato ed è pronto per una giornata di lavoro.\nVediamo chi entra oggi!", /*81*/
        "Pazienti, pazienti...\n\nAh, i pazienti, la linfa vitale dello studio.\nArrivano e, se nessuno se ne occupa, si siedono e aspettano la tua attenzione.", /*82*/
        "Cosa ti passa per la testa?\n\nGuarda il fumetto di un paziente per vedere dove deve andare. Prima deve vedere l'infermiera alla reception.", /*83*/
        "Ehi, tu!\n\nPremi OK / 5 per selezionare il paziente.\nPoi vedremo come mandarlo a farsi curare.", /*84*/
        "Fai strada\n\nBen fatto! Ora premi di nuovo OK / 5 per mandare il paziente dalla receptionist.", /*85*/
        "Ci vorrà solo un momento.\nQuando un paziente arriva a destinazione, aspetta di essere servito. Il fumetto sopra la sua testa si riempie finché non ha finito.", /*86*/
        "Un altro visitatore\n\nSembra che ci sia anche un altro paziente in attesa, ma per ora lasciamolo lì.", /*87*/
        "Dal ciarlatano...\n\nOk, per ora concentriamoci sul nostro primo paziente. Adesso va mandato dalla reception al dottore.", /*88*/
        "Cure speciali\n\nDopo il dottore, i pazienti dovranno essere trattati in una macchina Z-Ray", /*89*/
        "Il tempo scorre\n\nA volte bisogna solo aspettare che i pazienti facciano le loro cose. Puoi vedere l'orario di apertura dell'ospedale scorrere sulla barra del tempo.", /*90*/
        "Ti aspettano\n\nI pazienti aspettano nella macchina che tu la azioni per loro. Ora che sono pronti, seleziona di nuovo la macchina.", /*91*/
        "Giochi che facciamo\n\nPazienti diversi hanno esigenze diverse, ma per completare la procedura segui le istruzioni e vinci il minigioco.", /*92*/
        "Tutto fatto!\n\nQuesto paziente ha finito! Rimandalo alla reception a pagare e poi di nuovo in società!", /*93*/
        "La radice di tutti i mali\n\nAh, dolce ricompensa fiduciaria! Fa girare il mondo, e puoi vedere quanto hai incassato nel contatore dei soldi della barra menu.", /*94*/
        "Animi accesi\n\nLa barra dell'umore sotto ogni paziente ci dice quanto è felice (o infelice). Quando è vuota, sono guai...", /*95*/
        "Oh-oh\n\nOh cielo, eravamo così presi dal primo paziente che questa persona ha perso del tutto la pazienza! Credo che l'abbiamo persa!", /*96*/
        "Tienili felici\n\nQuasi tutti aspettano un bel po', ma devi farli muovere o se ne andranno. Se ne perdi troppi, andrai in rovina!", /*97*/
        "Pronto a spaccare!\n\nOttimo lavoro! Hai appena completato il tuo primo giorno all'Hollywood Hospital!", /*98*/
        "Chiudi", /*99*/
        "La musica è stata attivata.", /*100*/
        "La musica è stata disattivata.", /*101*/
        "Ehi, tu!\nTocca un paziente per selezionarlo. Poi vedremo come mandarlo a farsi curare.", /*102*/
        "Fai strada\nBen fatto! Ora tocca la reception per mandare il paziente dalla receptionist.", /*103*/
        "Tocca i pazienti per selezionarli, e tocca per mandarli alla destinazione voluta. Potrai mandare i pazienti solo verso destinazioni valide.", /*104*/
        "Premi OK / 5 per riparare il dente rotto", /*105*/
        "tocca il dente evidenziato per ripararlo", /*106*/
        "Premi OK / 5 per rimuovere la sanguisuga.", /*107*/
        "tocca la sanguisuga evidenziata per rimuoverla", /*108*/
        "Premi OK / 5 per rimuovere il proiettile.", /*109*/
        "tocca il proiettile evidenziato per rimuoverlo", /*110*/
        "Premi OK / 5 per selezionare l'osso, usa sinistra e destra per posizionarlo. Premi OK /5 per confermare", /*111*/
        "Tocca l'osso per selezionarlo. Tocca l'area vuota per posizionarlo", /*112*/
        "Premi i numeri quando lampeggiano per ricucire la ferita.", /*113*/
        "Tocca i cerchi rossi lampeggianti per ricucire la ferita.", /*114*/
        "Premi le frecce per esaminare, premi OK / 5 quando trovi il virus.", /*115*/
        "Trascina per esaminare, tocca il virus quando lo trovi.", /*116*/
        "Premi 'Ok' per continuare", /*117*/
        "Tocca per continuare", /*118*/
        "CHE SFORTUNA", /*119*/
        "ECCELLENTE", /*120*/
        "BEN FATTO", /*121*/
        "Congratulazioni!", /*122*/
        "Fase $ completata", /*123*/
        "Niente altro da comprare", /*124*/
        "Tocca i pazienti per selezionarli, e tocca per mandarli alla destinazione voluta. Potrai mandare i pazienti solo verso destinazioni valide. Trascina a sinistra e a destra per scorrere la vista.", /*125*/
        "Sei sicuro di voler uscire dal tutorial?", /*126*/
        "Vuoi cercare altri giochi? Potrebbe essere applicato un piccolo costo per la ricezione dei dati  in base al tuo piano tariffario.", /*127*/
        "Vuoi cercare altri giochi? Potrebbe essere applicato un piccolo costo per la ricezione dei dati in base al tuo piano tariffario.", /*128*/
        "Per altri giochi, visita:" /*129*/};
}
