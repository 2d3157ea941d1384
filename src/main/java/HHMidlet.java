/*
 * Serves as the MIDlet entry point and holds settings read from the application descriptor.
 * startApp builds the Game canvas once, shows it full screen and starts its loop; later calls only
 * resume it through showNotify, and pauseApp hides it. loadAppProperties decodes the GMG-*
 * properties into the static mode, appState, type, urls and location, and openUrl hands a URL to
 * the platform.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class HHMidlet extends MIDlet
{
  // Global members
  private Game canvas = null;
  /**
   * Set by the constructor so the static helpers can read properties and issue platform requests.
   */
  static HHMidlet instance = null;
  static String[] urls = null;
  /**
   * 0 off, 1 on, 2 slideshow, as set by loadAppProperties.
   */
  static int mode = 0;
  static int type = 0;
  static int appState = 0;
  static int location = 0;
  private static String[] titleUrlCache = null;
  static boolean slideshow = false;



  static
  {
    String[] languages = new String[]
    {
      "en", "fr", "it", "de", "es", "pt", "br"
    };
    titleUrlCache = new String[5];
  }



  public HHMidlet()
  {
    instance = this;
  }



  protected void startApp()
  {
    HospitalGameController.emptyHook();
    HospitalGameController.emptyHook();

    if (canvas == null)
    {
      HospitalGameController.emptyHook();
      Display display = Display.getDisplay(this);
      canvas = new Game(display, this);
      canvas.setFullScreenMode(true);
      display.setCurrent(canvas);
      canvas.startLoop();
      ((HospitalCanvas)canvas).readScreenSize();
    }
    else
    {
      canvas.showNotify();
    }
  }



  protected void pauseApp()
  {
    if (canvas != null)
    {
      canvas.hideNotify();
    }
  }



  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
    return;
  }



  static void loadAppProperties()
  {
    HospitalGameController.emptyHook();

    mode = 0;
    String value;


    // GMG-Mode is consulted only when GMG-Modes is absent; an unrecognised value leaves mode at 0.
    value = instance.getAppProperty("GMG-Modes");
    if ( (value == null) || (value == null))
    {
      value = instance.getAppProperty("GMG-Mode");
    }
    if (value != null)
    {
      if (value.equals("Off") || (value.equals("OFF")) || (value.equals("off")))
      {
        mode = 0;
      }
      else if (value.equals("On") || (value.equals("ON")) || (value.equals("on")) || (value.equals("oN")))
      {
        mode = 1;
      }
      else if (value.equals("Slideshow"))
      {
        mode = 2;
        slideshow = true;
      }
    }
    if (mode == 0)
    {
      return;  // The game is "turned off"
    }


    value = instance.getAppProperty("GMG-AppState");
    // An absent GMG-AppState counts as Open (1); Close gives 0.
    if ( (value == null) || (value.equals("Open")))
    {
      appState = 1;
    }
    else if (value.equals("Close"))
    {
      appState = 0;
    }


    value = instance.getAppProperty("GMG-Type");
    if ( (value == null) || (value.equals("WAP")))
    {
      type = 0;
    }
    else if (value.equals("Static"))
    {
      type = 1;
    }


    urls = new String[4];
    urls[0] = instance.getAppProperty("GMG-URL1");
    urls[1] = instance.getAppProperty("GMG-URL2");
    urls[2] = instance.getAppProperty("GMG-URL3");
    urls[3] = instance.getAppProperty("GMG-URLT");
    String titleUrl = urls[3];
    if ( (urls[3] != null))
    {
      titleUrlCache[4] = titleUrl;
    }

    // WAP type, also the default, needs URL1 to URL3, and Static type in mode 1 needs URLT;
    // without them mode drops back to 0. In slideshow mode Static is accepted without URLT.
    if (( (type == 0) && ( (urls[0] == null) || (urls[1] == null) || (urls[2] == null))) || ( (mode == 1) && (type == 1) && (urls[3] == null)))
    {
      // A required parameter is missing, GMG mode is off
      mode = 0;
      return;
    }


    // Exit gives 2, Menu 1 and Boot 0; an absent value gives 1, and any other value keeps the
    // earlier location.
    value = instance.getAppProperty("GMG-Location");
    if (value != null)
    {
      if (value.equals("Exit"))
      {
        location = 2;
      }
      else if (value.equals("Menu"))
      {
        location = 1;
      }
      else if (value.equals("Boot"))
      {
        location = 0;
      }
      try {
        // open the title image resource and close it again; the stream is not kept
        HospitalCanvas.instance.getClass().getResourceAsStream("/GMG/imgt.png").close();
      }catch(Exception e){
      }
    }
    else
    {
      // default value: Menu
      location = 1;

    }
  }



  static void openUrl(String url)
  {
    try
    {
      // Any exception from platformRequest is swallowed, so a failed request returns just like a
      // successful one.
      instance.platformRequest(url);
      return;
    }
    catch (Exception e)
    {
      return;
    }
  }
}
