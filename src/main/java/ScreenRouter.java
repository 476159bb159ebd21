/**
 * Turns numeric commands from screens into screen changes and drives the turn cycle of a game.
 * Each screen is created on first use and reset on every switch, and onInit registers the router
 * in the shared game and opens with the ad or splash screen. Code 20 records the player's move and
 * shows the move animation. Code 21, sent after an animation, checks for mate or stalemate, then
 * either computes and animates the reply or hands the board back to the player, with playerToMove
 * tracking whose move just ended.
 */
public final class ScreenRouter extends GameCanvas
{
	// screen intances
	private AdScreen adScreen = null;
	private SplashScreen splashScreen = null;
	private MainMenu gameMenuScreen = null;
	private boolean adFirst = true;
	private RulesScreen rulesScreen = null;
	private SystemInfoScreen infoScreen = null;
	private OptionsMenu optionsScreen = null;
	private GameBoardScreen boardScreen = null;
	private MoveAnimationScreen moveScreen = null;
	private MessageScreen messageScreen = null;

	/**
	 * True when the next code 21 ends the player's move, false when it ends the computer's reply.
	 */
	private boolean playerToMove = true;

	/** When app starts */
	public final void onInit()
	{
		app.router = this;

		if (adFirst)
		{
			adScreen = new AdScreen();
			currentScreen = adScreen;
		}
		else
		{
			splashScreen = new SplashScreen();
			currentScreen = splashScreen;
		}
	}

	public final void returnToMenu()
	{
		forwardKey(3);
	}

	public final void exitApp()
	{
		forwardKey(0);
	}

	private void switchTo(Screen screen)
	{
		screen.reset();
		currentScreen = screen;
	}

	private void showMessage(String msg)
	{
		if (messageScreen == null) messageScreen = new MessageScreen();
		messageScreen.title = msg;
		switchTo(messageScreen);
	}

	public final void forwardKey(int key)
	{
		switch(key)
		{
			// quit the application
			case 0:
				// The game is saved before notifyDestroyed, because the app ends right after that
				// call.
				app.saveGame();
				app.midlet.notifyDestroyed();
				break;

			case 1:
				if (splashScreen == null) splashScreen = new SplashScreen();
				switchTo(splashScreen);
				break;

			case 2:
				app.init();
				if (gameMenuScreen == null) gameMenuScreen = new MainMenu();
				switchTo(gameMenuScreen);
				break;

			// back to the main menu, unless still on a start screen
			case 3:
				if (currentScreen == splashScreen || currentScreen == adScreen)
					break;
				if (gameMenuScreen == null) gameMenuScreen = new MainMenu();
				switchTo(gameMenuScreen);
				break;

			case 10:
				app.autoplay = true;
				app.board.setupNewGame();
				playerToMove = true;
				if (boardScreen == null) boardScreen = new GameBoardScreen();
				switchTo(boardScreen);
				break;

			case 11:
				app.autoplay = false;
				app.board.setupNewGame();
				// Only a fresh game clears the recorded moves; code 12 keeps them so it can replay
				// them.
				app.storage.clear();
				playerToMove = true;
				if (boardScreen == null) boardScreen = new GameBoardScreen();
				switchTo(boardScreen);
				break;

			// replay the recorded moves and continue
			case 12:
				app.autoplay = false;
				// Resets the board and replays every recorded move to restore the saved position.
				app.storage.pushAll();
				playerToMove = true;
				if (boardScreen == null) boardScreen = new GameBoardScreen();
				switchTo(boardScreen);
				break;

			case 13:
				if (optionsScreen == null) optionsScreen = new OptionsMenu();
				switchTo(optionsScreen);
				break;

			case 14:
				if (rulesScreen == null) rulesScreen = new RulesScreen();
				switchTo(rulesScreen);
				break;

			case 20:
				if (!app.autoplay)
				{
					app.storage.add(app.searcher.chosenMove);
				}
				if (moveScreen == null) moveScreen = new MoveAnimationScreen();
				switchTo(moveScreen);
				break;

			// a move has been completed
			case 21:
				app.phase.updatePhase(app.board);
				app.evaluator.randomizeWeights();

				if (playerToMove)
				{
					if (app.checkDetector.opponentHasNoMoves(app.board))
					{
						if (app.checkDetector.inCheck)
						{
							showMessage("БІЛІ ВИГРАЛИ");
						}
						else
						{
							showMessage("НІЧИЯ");
						}
						break;
					}

					// The search picks a move on the flipped board, so the chosen move is mirrored
					// back to the real orientation before the board is flipped back.
					playerToMove = false;
					app.board.flipBoard();
					app.searcher.chooseMove(app.board);
					app.searcher.chosenMove.mirror();
					app.board.flipBoard();

					// No moves are recorded in autoplay, so code 12 only replays games the player
					// played.
					if (!app.autoplay)
					{
						app.storage.add(app.searcher.chosenMove);
					}
					switchTo(moveScreen);
				}
				else
				{
					if (app.checkDetector.hasNoMoves(app.board))
					{
						if (app.checkDetector.inCheck)
						{
							showMessage("ЧОРНІ ВИГРАЛИ");
						}
						else
						{
							showMessage("НІЧИЯ");
						}
						break;
					}

					// The game is saved after each full exchange, once the reply has been checked
					// for game end.
					if (!app.autoplay) app.saveGame();
				    playerToMove = true;
					switchTo(boardScreen);
				}
				break;

			case 911:
				if (infoScreen == null) infoScreen = new SystemInfoScreen();
				switchTo(infoScreen);
				break;
		}
	}
};
