package sword.games.highnoonf.games;

import android.content.Context;

import sword.games.highnoonf.R;

public class GameFactory {
	
	public static Game getNewGame(byte gameId)
	{
		Game result=null;
		
		switch (gameId) {
		case 0:
			result= new SinglePlayerGame();
			break;
		case 1:
			result= new MultiFirstShootGame();
			break;
		case 2:
			result= new MultiFourStepGame();
			break;
		default:
			break;
		}
		
		return result;
	}

	public static String getGameName(byte gameId,Context context) {
		String result = null;
		
		if(context!=null)
		{
			switch (gameId) {
			case 0:
				result= context.getString(R.string.single_player_game);
				break;
			case 1:
				result= context.getString(R.string.multi_first_shoot_game);
				break;
			case 2:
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
		
		switch (gameId)
		{
		case 1:
			result=context.getResources().getString(R.string.multi_first_shoot_game_description);
			break;
		case 2:
			result=context.getResources().getString(R.string.multi_four_step_game_description);
			break;
		default:
			break;
		}
		
		return result;
	}
}
