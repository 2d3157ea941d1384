/**
 * Holds every user-facing string as one constant array, and each entry's position is noted in its
 * trailing comment. Adding an entry in the middle would shift the positions of all later ones.
 * Several messages come in keypad and touch versions, for example 84/102, 85/103 and the
 * alternating pairs from 105 to 118. Multi-line tutorial entries put a short heading, then a blank
 * line, before the body text. Entry 123 holds a "$" inside "Stage $ Complete". Entries 8 and 34
 * share the same text.
 */
public interface Texts {

    public static final String[] strings = {"Are you sure?", /* 0 - AreYouSure */
        "Back", /* 1 */
        "Yes", /* 2 */
        "No", /* 3 */
        "Select", /* 4 */
        "On", /* 5 */
        "Off", /* 6 */
        "About text", /* 7 */
        "Credits", /* 8 */
        "Help", /* 9 */
        "Left/4, right/6 to toggle between the patients/toggle between the destination for a patient, Ok/5 to select any patient/send a patient to any desired location, RSK to pause the game.", /* 10 */
        "Music", /* 11 */
        "Clear Data", /* 12 */
        "Guide the patients efficiently through the reception, diagnose machines and cure the diseases. Dealing with the patients promptly keeps them happy and patients in a great mood means more points. Try to gain combos by sending patients with same diseases to a particular doctor for more points.", /* 13 About Game */
        "Continue", /* 14 */
        "Start Game", /* 15 */
        "Options", /* 16 */
        "Quit", /* 17 */
        "English", /* 18 */
        "Français", /* 19 */
        "Italiano", /* 20 */
        "Deutsch", /* 21 */
        "Español", /* 22 */
        "Restart", /* 23 */
        "Ok", /* 24 */
        "Loading", /* 25 */
        "Pause", /* 26 */
        "Activate Music?", /* 27 */
        "Music On", /* 28 */
        "Music Off", /* 29 */
        "Achievements", /* 30 */
        "Career Mode", /* 31 */
        "Tutorial", /* 32 */
        "Instructions", /* 33 */
        "Credits", /* 34 */
        "More Games", /* 35 */
        "Controls", /* 36 */
        "Welcome to the shop. Here you can buy upgrades for your current hospital ward.", /* 37 */
        "Welcome back to the shop.", /* 38 */
        "Unfortunately you don't have any money left for upgrades at the moment.", /* 39 */
        "Waiting Chair", /* 40 */
        "Reception Desk", /* 41 */
        "Doctor", /* 42 */
        "Doctor's Bed", /* 43 */
        "Z-Ray Machine", /* 44 */
        "Wards Bed", /* 45 */
        "Nurse", /* 46 */
        "Hire", /* 47 */
        "Buy", /* 48 */
        "Upgrade", /* 49 */
        "When a charming doctor isn't enough.", /* 50 */
        "Providing that 'nightingale' touch.", /* 51 */
        "Better service with a better smile.", /* 52 */
        "Diagnosis in comfort and style.", /* 53 */
        "Gets the kinks out of the cogs.", /* 54 */
        "Comfier cushions for busier buttocks.", /* 55 */
        "Every institution needs an improvement.", /* 56 */
        "100% Recovery on 5 star luxury.", /* 57 */
        "Done", /* 58 */
        "Cancel", /* 59 */
        "Level", /* 60 */
        "Change the orientation", /*61*/
        "to view this application.", /*62*/
        "Stage", /*63*/
        "How did you do?", /*64*/
        "Failed", /*65*/
        "Bronze Medal", /*66*/
        "Silver Medal", /*67*/
        "Gold Medal", /*68*/
        "Cured:", /*69*/
        "Previous Score:", /*70*/
        "New Score:", /*71*/
        "Cash Earned:", /*72*/
        "Total Earnings:", /*73*/
        "Lost:", /*74*/
        "PAUSED", /*75*/
        "Bonus", /*76*/
        "Hollywood Hospital 3\nVersion <version>\nPublished and Developed by Example Studios, S.A.\nCopyright (c) 2013 Example Studios, S.A. All rights reserved.\n\nGame Designer:\nAlex Carter\n\nProducer:\nBen Reed\n\nStudio Director:\nChris Lowe\n\nArt & Audio\n\nCreative Director:\nDana Frost\n\nConcept Artist:\nEvan Hale\n\nArtists:\nFinn Moore\nGale Price\nHugo Lane\nSam Ward\nIan Reed\n\nMusic:\nJay Stone\n\nDevelopment\n\nTechnical Manager:\nKai Brooks\n\nProgrammers:\nLeo Grant\nMax Fields\nNed Shaw\n\nQuality Assurance\n\nQA Manager:\nOlive Park\n\nQA Lead:\nPaul Dean\n\nQA Testers:\nQuinn Hart\nRay Cole\nRose Bell\nTom Lee Wood\nUma Jane Fox\nVera Nash\nWendy Hall\nXavier Holt\nYara Cross\nZoe Marsh\nAdam Pike\nBeth Ross\nSam Kent\nCarl Vance\n\ngames.support@studio.example\nExample Studios, S.A\ngames.studio.example",/*77*/
        "Deselect", /*78*/
        "Language", /*79*/
        "Welcome to Hollywood Hospital\n\nSo you're the new hire, eh?\nI guess we're going to have to show you the ropes.", /*80*/
        "Morning, all!\n\n Excellent, the staff have arrived and are ready for a day of work.\nLet's see who walks in today!", /*81*/
        "Patients, patients...\n\nAh, patients, the lifeblood of the practice.\nThey arrive and, if not seen to, will take a seat and wait for your attention.", /*82*/
        "What's on your mind?\n\nLook at a patient's thought bubble to see where they need to go. They need to see the nurse at reception first.", /*83*/
        "You there!\n\nPress OK / 5 to select the patient.\nThen we'll take a look at sending them off to be treated.", /*84*/
        "Lead the way\n\nWell done! Now, press OK / 5 again to send the patient to see the receptionist.", /*85*/
        "This will only take a moment.\nWhen a patient reaches their destination, they will wait while they are seen to. The bubble over their heads will fill until they are done.", /*86*/
        "Another visitor\n\nIt seems we have another patient who's waiting to be seen, too, but we'll leave them for now.", /*87*/
        "To the quack mobile...\n\nOk, for now, let's stay focussed on our first patient. Next, they need to be sent to the doctor from the receptionist.", /*88*/
        "Special treatment\n\nAfter seeing the doctor, patients will need treatment in a Z-Ray machine", /*89*/
        "Time's a tickin'\n\nSometimes you just have to wait for patients to get on with something. You can see the hospital's opening hours ticking down on the time-bar.", /*90*/
        "Waiting for you\n\nPatients will wait in their machine for you to operate it for them. Select the machine again now they're ready.", /*91*/
        "Games that we play\n\nDifferent patients have different needs, but to complete the procedure, follow the instructions to win at the mini-game.", /*92*/
        "All done!\n\nThis patient is all done! Send them back to reception to make with the cash and back into society!", /*93*/
        "Root of all evil\n\nAh, sweet fiduciary recompense! It makes the world go round, and you can see how much you've collected in the menu bar's cash readout.", /*94*/
        "Tempers flare\n\nThe mood bar beneath each patient lets us know how happy (or unhappy) they are. When they're empty, there's trouble...", /*95*/
        "Uh-oh\n\nOh dear - we were paying so much attention to the first patient that this individual has lost their patience entirely! I guess we lost that one!", /*96*/
        "Keep em' happy\n\nMost folks will wait quite a while, but you do need to keep them moving or they'll walk out. Lose too many and you'll go bust!", /*97*/
        "Ready to rock!\n\nGreat work! You've just completed your first day at Hollywood Hospital!", /*98*/
        "Dismiss", /*99*/
        "Music has been turned on.", /*100*/
        "Music has been turned off.", /*101*/
        "You there!\nTouch a patient to select them.Then we'll take a look at sending them off to be treated.", /*102*/
        "Lead the way\nWell done! Now, touch the reception to send the patient to see the receptionist.", /*103*/
        "Touch patients to select them, and touch to send them to the desired destination. You will only be able to send patients to valid destinations.", /*104*/
        "Press OK / 5 to fix broken tooth", /*105*/
        "touch the highlighted tooth to fix it", /*106*/
        "Press OK / 5 to remove the leech.", /*107*/
        "touch the highlighted leech to remove it", /*108*/
        "Press OK / 5 to remove the bullet.", /*109*/
        "touch the highlighted bullet to remove it", /*110*/
        "Press OK / 5 to select the bone, use left and right to place it. Press OK /5 to confirm", /*111*/
        "Touch bone to select it. Touch the empty area to place it", /*112*/
        "Press the numbers as they flash to sew up the wound.", /*113*/
        "Touch the flashing red circles to sew up the wound.", /*114*/
        "Press the arrow keys to scan, press OK / 5 when the virus is found.", /*115*/
        "Drag to scan, touch the virus when it is found.", /*116*/
        "Press 'Ok' To continue", /*117*/
        "Touch to continue", /*118*/
        "BAD LUCK", /*119*/
        "EXCELLENT", /*120*/
        "WELL DONE", /*121*/
        "Congratulations!", /*122*/
        "Stage $ Complete", /*123*/
        "Nothing left to buy", /*124*/
        "Touch patients to select them, and touch to send them to the desired destination. You will only be able to send patients to valid destinations. Drag left and right to scroll the view.", /*125*/
        "Are you sure you want to Quit the Tutorial?", /*126*/
        "Do you want to browse for more games? A small charge may apply for receiving data  depending on your data plan.", /*127*/
        "Do you want to browse for more games? A small charge may apply for receiving data depending on your data plan.", /*128*/
        "To Get More Games, please visit:" /*129*/};
}
