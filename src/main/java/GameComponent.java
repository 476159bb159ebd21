/**
 * Base class that gives each subclass a game field bound to the shared Game object.
 */
public class GameComponent
{
  public Game game = Game.getInstance();
}
