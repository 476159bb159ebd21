/*
 * Holds the single shared Game object returned by getInstance, which carries the screen size,
 * shared services, engine components and settings. init builds the engine components in order and
 * then asks session to load a save. BoardView's constructor reads screenWidth, screenHeight and
 * images, so those must be set and the images loaded before init; otherwise getImage returns null.
 * saveGame and handleKey only pass the call on to session and router.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class Game
{
  /**
   * Created when the class loads; GameComponent and Screen fields call getInstance, so they all
   * share this object.
   */
  private static Game instance = new Game();
  public MIDlet midlet;
  public Display display;
  public ScreenRouter router;
  /**
   * These defaults stay in use unless something outside init replaces them.
   */
  public int screenWidth = 128;
  public int screenHeight = 128;
  public RandomSource random = new RandomSource();
  public ImageCache images = new ImageCache();
  public GameStateIo session = null;
  public Board board = null;
  public BoardView boardView = null;
  public MoveGenerator moves = null;
  /**
   * A second generator used by MoveGenerator's legality filter, so replies can be generated
   * without overwriting the first generator's buffer.
   */
  public MoveGenerator altMoves = null;
  public CaptureGenerator captureGenerator = null;
  public Evaluator evaluator = null;
  public CheckDetector checkDetector = null;
  public AiPlayer searcher = null;
  public GamePhase phase = null;
  public PackedMoveList storage = null;
  public Image logo = null;
  public boolean autoplay = false;
  /**
   * OptionsMenu cycles this through 0, 1 and 2.
   */
  public int difficulty = 1;

  /* private constructor to prevent external instantiation */
  private Game()
  {
  }

  public static Game getInstance()
  {
    return instance;
  }

  public final void init()
  {
    session = new GameStateIo();
    board = new Board();
    boardView = new BoardView();
    moves = new MoveGenerator();
    altMoves = new MoveGenerator();
    captureGenerator = new CaptureGenerator();
    evaluator = new Evaluator();
    checkDetector = new CheckDetector();
    phase = new GamePhase();
    storage = new PackedMoveList();
    searcher = new MinimaxAi();
    // Runs last, after every component it might touch exists.
    session.loadSave();
  }

  public final void saveGame()
  {
    session.saveGame();
  }

  public final void handleKey(int keyCode)
  {
    // router must be assigned before the first key arrives.
    router.forwardKey(keyCode);
  }
}
