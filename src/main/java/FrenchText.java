/** French texts: Texts' entries translated, in the same order. */
public interface FrenchText {

    /**
     * Looked up by position, so the index in each trailing comment is the key a caller uses, and
     * inserting or removing an entry shifts every later index. Keypad and touch variants sit
     * apart: 84 and 85 pair with 102 and 103, and 105 to 117 alternate with 106 to 118, odd for
     * keys, even for touch. Entry 125 is 104 plus a drag-to-scroll sentence. Entries 61 and 62 are
     * two halves of one sentence. Entry 123 holds a $ marker inside its text. Entries 127 and 128
     * differ only by a doubled space. Entries 18 to 22 keep each language's own name.
     */
    public static final String[] strings = {"Confirmer?", /* 0 - AreYouSure */
        "Retour", /* 1 */
        "Oui", /* 2 */
        "Non", /* 3 */
        "Choisir", /* 4 */
        "Oui", /* 5 */
        "Non", /* 6 */
        "À propos", /* 7 */
        "Crédits", /* 8 */
        "Aide", /* 9 */
        "Gauche/4, droite/6 pour passer d'un patient à l'autre/changer la destination d'un patient, Ok/5 pour choisir un patient/l'envoyer à l'endroit voulu, RSK pour mettre le jeu en pause.", /* 10 */
        "Musique", /* 11 */
        "Effacer données", /* 12 */
        "Guidez les patients efficacement de la réception aux machines de diagnostic et soignez leurs maladies. Traitez vite les patients pour qu'ils restent contents : des patients de bonne humeur rapportent plus de points. Faites des combos en envoyant les patients ayant la même maladie au même médecin pour plus de points.", /* 13 About Game */
        "Continuer", /* 14 */
        "Commencer", /* 15 */
        "Options", /* 16 */
        "Quitter", /* 17 */
        "English", /* 18 */
        "Français", /* 19 */
        "Italiano", /* 20 */
        "Deutsch", /* 21 */
        "Español", /* 22 */
        "Recommencer", /* 23 */
        "Ok", /* 24 */
        "Chargement", /* 25 */
        "Pause", /* 26 */
        "Activer la musique?", /* 27 */
        "Musique activée", /* 28 */
        "Musique désactivée", /* 29 */
        "Succès", /* 30 */
        "Mode Carrière", /* 31 */
        "Tutoriel", /* 32 */
        "Instructions", /* 33 */
        "Crédits", /* 34 */
        "Plus de jeux", /* 35 */
        "Commandes", /* 36 */
        "Bienvenue à la boutique. Ici, vous pouvez acheter des améliorations pour votre service actuel.", /* 37 */
        "Bon retour à la boutique.", /* 38 */
        "Hélas, il ne vous reste plus d'argent pour les améliorations pour le moment.", /* 39 */
        "Chaise d'attente", /* 40 */
        "Bureau d'accueil", /* 41 */
        "Médecin", /* 42 */
        "Lit du médecin", /* 43 */
        "Machine Z-Ray", /* 44 */
        "Lit de salle", /* 45 */
        "Infirmière", /* 46 */
        "Engager", /* 47 */
        "Acheter", /* 48 */
        "Améliorer", /* 49 */
        "Quand un médecin charmant ne suffit pas.", /* 50 */
        "Pour apporter cette touche 'nightingale'.", /* 51 */
        "Meilleur service avec un plus beau sourire.", /* 52 */
        "Le diagnostic avec confort et style.", /* 53 */
        "Pour dérouiller les rouages.", /* 54 */
        "Des coussins plus doux pour fessiers occupés.", /* 55 */
        "Toute institution doit s'améliorer.", /* 56 */
        "100% de guérison dans un luxe 5 étoiles.", /* 57 */
        "Terminé", /* 58 */
        "Annuler", /* 59 */
        "Niveau", /* 60 */
        "Changez l'orientation", /*61*/
        "pour voir cette application.", /*62*/
        "Etape", /*63*/
        "Alors, ce bilan?", /*64*/
        "Raté", /*65*/
        "Médaille de bronze", /*66*/
        "Médaille d'argent", /*67*/
        "Médaille d'or", /*68*/
        "Guéris:", /*69*/
        "Score précédent:", /*70*/
        "Nouveau score:", /*71*/
        "Argent gagné:", /*72*/
        "Gains totaux:", /*73*/
        "Perdus:", /*74*/
        "EN PAUSE", /*75*/
        "Bonus", /*76*/
        "Hollywood Hospital 3\nVersion <version>\nPublié et développé par Example Studios, S.A.\nCopyright (c) 2013 Example Studios, S.A. Tous droits réservés.\n\nConcepteur du jeu:\nAlex Carter\n\nProducteur:\nBen Reed\n\nDirecteur du studio:\nChris Lowe\n\nGraphismes & Son\n\nDirecteur de création:\nDana Frost\n\nArtiste concept:\nEvan Hale\n\nArtistes:\nFinn Moore\nGale Price\nHugo Lane\nSam Ward\nIan Reed\n\nMusique:\nJay Stone\n\nDéveloppement\n\nResponsable technique:\nKai Brooks\n\nProgrammeurs:\nLeo Grant\nMax Fields\nNed Shaw\n\nAssurance qualité\n\nResponsable QA:\nOlive Park\n\nChef QA:\nPaul Dean\n\nTesteurs QA:\nQuinn Hart\nRay Cole\nRose Bell\nTom Lee Wood\nUma Jane Fox\nVera Nash\nWendy Hall\nXavier Holt\nYara Cross\nZoe Marsh\nAdam Pike\nBeth Ross\nSam Kent\nCarl Vance\n\ngames.support@studio.example\nExample Studios, S.A\ngames.studio.example", /*77*/
        "Désélectionner", /*78*/
        "Langue", /*79*/
        "Bienvenue à Hollywood Hospital\n\nAlors c'est vous, la nouvelle recrue?\nOn va devoir vous montrer les ficelles du métier.", /*80*/
        "Bonjour à tous!\n\n Excellent, le personnel est arrivé et prêt pour une journée de travail.\nVoyons qui entre aujourd'hui!", /*81*/
        "Des patients, des patients...\n\nAh, les patients, le nerf de la guerre.\nIls arrivent et, si personne ne s'en occupe, ils s'assoient et attendent votre attention.", /*82*/
        "Qu'avez-vous en tête?\n\nRegardez la bulle de pensée d'un patient pour voir où il doit aller. Il doit d'abord voir l'infirmière à l'accueil.", /*83*/
        "Vous, là!\n\nAppuyez sur OK / 5 pour choisir le patient.\nEnsuite, nous verrons comment l'envoyer se faire soigner.", /*84*/
        "Montrez le chemin\n\nBravo! Maintenant, appuyez encore sur OK / 5 pour envoyer le patient voir la réceptionniste.", /*85*/
        "Ça ne prendra qu'un instant.\nQuand un patient arrive à destination, il attend qu'on s'occupe de lui. La bulle au-dessus de sa tête se remplit jusqu'à la fin.", /*86*/
        "Un autre visiteur\n\nOn dirait qu'un autre patient attend aussi d'être reçu, mais laissons-le pour l'instant.", /*87*/
        "Chez le toubib...\n\nBon, pour l'instant, restons concentrés sur notre premier patient. Ensuite, il doit aller de la réception chez le médecin.", /*88*/
        "Traitement spécial\n\nAprès le médecin, les patients devront être traités dans une machine Z-Ray", /*89*/
        "Le temps presse\n\nParfois, il faut juste attendre que les patients fassent leur affaire. Les heures d'ouverture de l'hôpital défilent sur la barre de temps.", /*90*/
        "On vous attend\n\nLes patients attendent dans leur machine que vous la fassiez marcher. Choisissez à nouveau la machine maintenant qu'ils sont prêts.", /*91*/
        "Les jeux auxquels on joue\n\nChaque patient a ses besoins, mais pour terminer l'intervention, suivez les instructions pour gagner le mini-jeu.", /*92*/
        "Terminé!\n\nCe patient est guéri! Renvoyez-le à l'accueil pour qu'il paie et retourne dans la société!", /*93*/
        "L'argent, racine du mal\n\nAh, la douce rétribution financière! Elle fait tourner le monde, et vous voyez vos gains dans le compteur d'argent de la barre de menu.", /*94*/
        "Les esprits s'échauffent\n\nLa barre d'humeur sous chaque patient indique s'il est content (ou mécontent). Quand elle est vide, gare aux ennuis...", /*95*/
        "Oh oh\n\nMince, nous étions si occupés par le premier patient que cette personne a perdu patience! Je crois qu'on l'a perdue!", /*96*/
        "Gardez-les contents\n\nLa plupart des gens patientent un bon moment, mais faites-les avancer, sinon ils partiront. Perdez-en trop et c'est la faillite!", /*97*/
        "Prêt à assurer!\n\nBeau travail! Vous venez de terminer votre première journée à Hollywood Hospital!", /*98*/
        "Fermer", /*99*/
        "La musique a été activée.", /*100*/
        "La musique a été désactivée.", /*101*/
        "Vous, là!\nTouchez un patient pour le choisir. Ensuite, nous verrons comment l'envoyer se faire soigner.", /*102*/
        "Montrez le chemin\nBravo! Maintenant, touchez l'accueil pour envoyer le patient voir la réceptionniste.", /*103*/
        "Touchez les patients pour les choisir, puis touchez la destination voulue pour les y envoyer. Vous ne pouvez envoyer les patients que vers des destinations valides.", /*104*/
        "Appuyez sur OK / 5 pour réparer la dent cassée", /*105*/
        "touchez la dent en surbrillance pour la réparer", /*106*/
        "Appuyez sur OK / 5 pour retirer la sangsue.", /*107*/
        "touchez la sangsue en surbrillance pour la retirer", /*108*/
        "Appuyez sur OK / 5 pour retirer la balle.", /*109*/
        "touchez la balle en surbrillance pour la retirer", /*110*/
        "Appuyez sur OK / 5 pour choisir l'os, gauche et droite pour le placer. Appuyez sur OK /5 pour confirmer", /*111*/
        "Touchez l'os pour le choisir. Touchez la zone vide pour le placer", /*112*/
        "Appuyez sur les chiffres qui clignotent pour recoudre la plaie.", /*113*/
        "Touchez les cercles rouges clignotants pour recoudre la plaie.", /*114*/
        "Appuyez sur les flèches pour scanner, sur OK / 5 quand le virus est trouvé.", /*115*/
        "Glissez pour scanner, touchez le virus quand vous le trouvez.", /*116*/
        "Appuyez sur 'Ok' pour continuer", /*117*/
        "Touchez pour continuer", /*118*/
        "PAS DE CHANCE", /*119*/
        "EXCELLENT", /*120*/
        "BRAVO", /*121*/
        "Félicitations!", /*122*/
        "Etape $ terminée", /*123*/
        "Plus rien à acheter", /*124*/
        "Touchez les patients pour les choisir, puis touchez la destination voulue pour les y envoyer. Vous ne pouvez envoyer les patients que vers des destinations valides. Glissez à gauche et à droite pour faire défiler la vue.", /*125*/
        "Voulez-vous vraiment quitter le tutoriel?", /*126*/
        "Voulez-vous chercher d'autres jeux? Des frais peuvent s'appliquer pour la réception de données  selon votre forfait.", /*127*/
        "Voulez-vous chercher d'autres jeux? Des frais peuvent s'appliquer pour la réception de données selon votre forfait.", /*128*/
        "Pour plus de jeux, visitez:" /*129*/};
}
