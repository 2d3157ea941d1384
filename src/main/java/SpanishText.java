/** Spanish texts: Texts' entries translated, in the same order. */
public interface SpanishText {

    /**
     * Indexed by position like the other language arrays, so entry n here must translate entry n
     * there; the trailing comments mark each index from 0 through 129. Button-press texts and tap
     * texts come in pairs: 105 with 106, 107 with 108, and so on up to 117 with 118. Entries 104
     * and 125 share their opening sentences, and 125 adds a sentence about dragging to scroll.
     * Titled tutorial texts, 80 to 98, split title from body with \n\n. Entries 18 to 22 stay in
     * their own languages so each reads the same in every table.
     */
    public static final String[] strings = {"¿Estás seguro?", /* 0 - AreYouSure */
        "Atrás", /* 1 */
        "Sí", /* 2 */
        "No", /* 3 */
        "Elegir", /* 4 */
        "Sí", /* 5 */
        "No", /* 6 */
        "Acerca de", /* 7 */
        "Créditos", /* 8 */
        "Ayuda", /* 9 */
        "Izquierda/4, derecha/6 para cambiar entre pacientes/cambiar el destino de un paciente, Ok/5 para elegir un paciente/enviarlo al lugar deseado, RSK para pausar el juego.", /* 10 */
        "Música", /* 11 */
        "Borrar datos", /* 12 */
        "Guía a los pacientes con eficacia por la recepción y las máquinas de diagnóstico y cura sus enfermedades. Atender rápido a los pacientes los mantiene contentos, y pacientes de buen humor significan más puntos. Intenta lograr combos enviando pacientes con la misma enfermedad al mismo médico para más puntos.", /* 13 About Game */
        "Continuar", /* 14 */
        "Empezar juego", /* 15 */
        "Opciones", /* 16 */
        "Salir", /* 17 */
        "English", /* 18 */
        "Français", /* 19 */
        "Italiano", /* 20 */
        "Deutsch", /* 21 */
        "Español", /* 22 */
        "Reiniciar", /* 23 */
        "Ok", /* 24 */
        "Cargando", /* 25 */
        "Pausa", /* 26 */
        "¿Activar música?", /* 27 */
        "Música activada", /* 28 */
        "Música desactivada", /* 29 */
        "Logros", /* 30 */
        "Modo Carrera", /* 31 */
        "Tutorial", /* 32 */
        "Instrucciones", /* 33 */
        "Créditos", /* 34 */
        "Más juegos", /* 35 */
        "Controles", /* 36 */
        "Bienvenido a la tienda. Aquí puedes comprar mejoras para tu planta actual del hospital.", /* 37 */
        "Bienvenido de nuevo a la tienda.", /* 38 */
        "Por desgracia, ahora mismo no te queda dinero para mejoras.", /* 39 */
        "Silla de espera", /* 40 */
        "Recepción", /* 41 */
        "Médico", /* 42 */
        "Camilla del médico", /* 43 */
        "Máquina Z-Ray", /* 44 */
        "Cama de planta", /* 45 */
        "Enfermera", /* 46 */
        "Contratar", /* 47 */
        "Comprar", /* 48 */
        "Mejorar", /* 49 */
        "Cuando un médico encantador no basta.", /* 50 */
        "Para dar ese toque 'nightingale'.", /* 51 */
        "Mejor servicio con una mejor sonrisa.", /* 52 */
        "Diagnóstico con comodidad y estilo.", /* 53 */
        "Quita el óxido de los engranajes.", /* 54 */
        "Cojines más cómodos para traseros ocupados.", /* 55 */
        "Toda institución necesita una mejora.", /* 56 */
        "100% de curación con lujo de 5 estrellas.", /* 57 */
        "Hecho", /* 58 */
        "Cancelar", /* 59 */
        "Nivel", /* 60 */
        "Cambia la orientación", /*61*/
        "para ver esta aplicación.", /*62*/
        "Fase", /*63*/
        "¿Qué tal te fue?", /*64*/
        "Fallido", /*65*/
        "Medalla de bronce", /*66*/
        "Medalla de plata", /*67*/
        "Medalla de oro", /*68*/
        "Curados:", /*69*/
        "Puntuación anterior:", /*70*/
        "Nueva puntuación:", /*71*/
        "Dinero ganado:", /*72*/
        "Ganancias totales:", /*73*/
        "Perdidos:", /*74*/
        "EN PAUSA", /*75*/
        "Bonus", /*76*/
        "Hollywood Hospital 3\nVersión <version>\nPublicado y desarrollado por Example Studios, S.A.\nCopyright (c) 2013 Example Studios, S.A. Todos los derechos reservados.\n\nDiseñador del juego:\nAlex Carter\n\nProductor:\nBen Reed\n\nDirector del estudio:\nChris Lowe\n\nArte & Audio\n\nDirector creativo:\nDana Frost\n\nArtista conceptual:\nEvan Hale\n\nArtistas:\nFinn Moore\nGale Price\nHugo Lane\nSam Ward\nIan Reed\n\nMúsica:\nJay Stone\n\nDesarrollo\n\nDirector técnico:\nKai Brooks\n\nProgramadores:\nLeo Grant\nMax Fields\nNed Shaw\n\nControl de calidad\n\nResponsable de QA:\nOlive Park\n\nLíder de QA:\nPaul Dean\n\nTesters de QA:\nQuinn Hart\nRay Cole\nRose Bell\nTom Lee Wood\nUma Jane Fox\nVera Nash\nWendy Hall\nXavier Holt\nYara Cross\nZoe Marsh\nAdam Pike\nBeth Ross\nSam Kent\nCarl Vance\n\ngames.support@studio.example\nExample Studios, S.A\ngames.studio.example", /*77*/
        "Deseleccionar", /*78*/
        "Idioma", /*79*/
        "Bienvenido a Hollywood Hospital\n\nAsí que eres el nuevo, ¿eh?\nSupongo que tendremos que enseñarte cómo va esto.", /*80*/
        "¡Buenos días a todos!\n\n Excelente, el personal ha llegado y está listo para un día de trabajo.\n¡Veamos quién entra hoy!", /*81*/
        "Pacientes, pacientes...\n\nAh, los pacientes, el alma de la consulta.\nLlegan y, si nadie los atiende, se sientan y esperan a que les hagas caso.", /*82*/
        "¿Qué tienes en mente?\n\nMira el bocadillo de un paciente para ver adónde debe ir. Primero tiene que ver a la enfermera de recepción.", /*83*/
        "¡Eh, tú!\n\nPulsa OK / 5 para elegir al paciente.\nLuego veremos cómo enviarlo a que lo traten.", /*84*/
        "Indica el camino\n\n¡Bien hecho! Ahora pulsa OK / 5 otra vez para enviar al paciente a la recepcionista.", /*85*/
        "Solo será un momento.\nCuando un paciente llega a su destino, espera mientras lo atienden. El bocadillo sobre su cabeza se llena hasta que terminan.", /*86*/
        "Otro visitante\n\nParece que hay otro paciente esperando a ser atendido, pero lo dejaremos por ahora.", /*87*/
        "Al matasanos...\n\nBien, por ahora centrémonos en nuestro primer paciente. Ahora hay que enviarlo de la recepción al médico.", /*88*/
        "Tratamiento especial\n\nTras ver al médico, los pacientes necesitarán tratamiento en una máquina Z-Ray", /*89*/
        "El tiempo corre\n\nA veces solo hay que esperar a que los pacientes hagan lo suyo. Puedes ver el horario del hospital agotándose en la barra de tiempo.", /*90*/
        "Te esperan\n\nLos pacientes esperarán en su máquina a que la manejes por ellos. Ahora que están listos, elige de nuevo la máquina.", /*91*/
        "Juegos a los que jugamos\n\nCada paciente tiene necesidades distintas, pero para completar el proceso, sigue las instrucciones y gana el minijuego.", /*92*/
        "¡Listo!\n\n¡Este paciente ya está! ¡Envíalo de vuelta a recepción para que pague y vuelva a la sociedad!", /*93*/
        "La raíz de todo mal\n\n¡Ah, dulce recompensa fiduciaria! Mueve el mundo, y puedes ver cuánto has cobrado en el contador de dinero de la barra de menú.", /*94*/
        "Los ánimos se caldean\n\nLa barra de humor bajo cada paciente nos dice lo contento (o descontento) que está. Cuando se vacía, hay problemas...", /*95*/
        "Oh, oh\n\nVaya, estábamos tan pendientes del primer paciente que esta persona ha perdido la paciencia por completo. ¡Creo que la hemos perdido!", /*96*/
        "Que estén contentos\n\nLa mayoría esperará un buen rato, pero tienes que moverlos o se irán. ¡Si pierdes demasiados, te arruinarás!", /*97*/
        "¡A por todas!\n\n¡Buen trabajo! ¡Acabas de completar tu primer día en Hollywood Hospital!", /*98*/
        "Cerrar", /*99*/
        "Se ha activado la música.", /*100*/
        "Se ha desactivado la música.", /*101*/
        "¡Eh, tú!\nToca un paciente para elegirlo. Luego veremos cómo enviarlo a que lo traten.", /*102*/
        "Indica el camino\n¡Bien hecho! Ahora toca la recepción para enviar al paciente a la recepcionista.", /*103*/
        "Toca a los pacientes para elegirlos, y toca para enviarlos al destino deseado. Solo podrás enviar pacientes a destinos válidos.", /*104*/
        "Pulsa OK / 5 para arreglar el diente roto", /*105*/
        "toca el diente resaltado para arreglarlo", /*106*/
        "Pulsa OK / 5 para quitar la sanguijuela.", /*107*/
        "toca la sanguijuela resaltada para quitarla", /*108*/
        "Pulsa OK / 5 para extraer la bala.", /*109*/
        "toca la bala resaltada para extraerla", /*110*/
        "Pulsa OK / 5 para elegir el hueso, usa izquierda y derecha para colocarlo. Pulsa OK /5 para confirmar", /*111*/
        "Toca el hueso para elegirlo. Toca la zona vacía para colocarlo", /*112*/
        "Pulsa los números cuando parpadeen para coser la herida.", /*113*/
        "Toca los círculos rojos que parpadean para coser la herida.", /*114*/
        "Pulsa las flechas para escanear, pulsa OK / 5 cuando encuentres el virus.", /*115*/
        "Arrastra para escanear, toca el virus cuando lo encuentres.", /*116*/
        "Pulsa 'Ok' para continuar", /*117*/
        "Toca para continuar", /*118*/
        "MALA SUERTE", /*119*/
        "EXCELENTE", /*120*/
        "BIEN HECHO", /*121*/
        "¡Enhorabuena!", /*122*/
        "Fase $ completada", /*123*/
        "No queda nada que comprar", /*124*/
        "Toca a los pacientes para elegirlos, y toca para enviarlos al destino deseado. Solo podrás enviar pacientes a destinos válidos. Arrastra a izquierda y derecha para desplazar la vista.", /*125*/
        "¿Seguro que quieres salir del tutorial?", /*126*/
        "¿Quieres buscar más juegos? Puede aplicarse un pequeño cargo por recibir datos  según tu plan de datos.", /*127*/
        "¿Quieres buscar más juegos? Puede aplicarse un pequeño cargo por recibir datos según tu plan de datos.", /*128*/
        "Para conseguir más juegos, visita:" /*129*/};
}
