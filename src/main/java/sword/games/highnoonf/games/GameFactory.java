/*
 * Maps a game id to a new game instance, its display name or its description text, each through a
 * switch over the same game constants. Unknown ids give null for the game and the name, and an
 * empty string for the description.
 */
package sword.games.highnoonf.games;

import android.content.Context;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.R;

public class GameFactory {
	
	public static Game getNewGame(byte gameId)
	{
		Game result=null;
		
		// Each call builds a new instance, so every match starts with an empty player list.
		switch (gameId) {
		case Constants.SINGLE_PLAYER_GAME:
			result= new SinglePlayerGame();
			break;
		case Constants.MULTI_FIRST_SHOOT:
			result= new MultiFirstShootGame();
			break;
		case Constants.MULTI_FOUR_STEP_GAME:
			result= new MultiFourStepGame();
			break;
		default:
			break;
		}
		
		return result;
	}

	public static String getGameName(byte gameId,Context context) {
		String result = null;
		
		// A null context also gives null.
		if(context!=null)
		{
			switch (gameId) {
			case Constants.SINGLE_PLAYER_GAME:
				result= context.getString(R.string.single_player_game);
				break;
			case Constants.MULTI_FIRST_SHOOT:
				result= context.getString(R.string.multi_first_shoot_game);
				break;
			case Constants.MULTI_FOUR_STEP_GAME:
				result= context.getString(R.string.multi_four_step_game);
				break;
			default:
				break;
			}
		}
		
		return result;
	}
	
	public static String getGameDescString(byte gameId,Context context,int role)
	{
		String result="";
		
		// The single-player id has no description here and falls to the empty default.
		switch (gameId)
		{
		case Constants.MULTI_FIRST_SHOOT:
			result=context.getResources().getString(R.string.multi_first_shoot_game_description);
			break;
		case Constants.MULTI_FOUR_STEP_GAME:
			result=context.getResources().getString(R.string.multi_four_step_game_description);
			break;
		default:
			break;
		}
		
		return result;
	}
}
