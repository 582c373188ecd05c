package com.velverix.binero.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import app.ui.FrameState;
import app.ui.GameView;
import app.ui.Painter;
import app.graphics.Sprite;
import app.graphics.TouchInput;

import com.velverix.binero.MainActivity;
import com.velverix.binero.R;
import com.velverix.binero.action.MenuAction;
import com.velverix.binero.progress.AchievementReporter;
import com.velverix.binero.progress.GameStorage;
import com.velverix.binero.progress.LevelPacks;
import com.velverix.binero.progress.SpriteAssets;

import java.util.Arrays;
import java.util.Random;

public class BinaryPuzzleScreen extends GameView
{

	//Variables :
	//-->Game variables :
	private int gridSize;//Size of the grid
	private byte selectedRow;//Row of the selected cell (-1 = none)
	private byte selectedColumn;//Column of the selected cell (-1 = none)
	private int editedRow;//Row of the last touched cell
	private int editedColumn;//Column of the last touched cell
	private byte [] rowZeros;//Count of zeros in each row
	private byte [] rowOnes;//Count of ones in each row
	private byte [] columnZeros;//Count of zeros in each column
	private byte [] columnOnes;//Count of ones in each column
	/**
	 * Only the parity is the digit; the value also tells who placed it: 0/1 fixed by the level,
	 * 2/3 set by the player, 6/7 filled by a hint. 4/5 are also given their own colour when drawn.
	 */
	private byte [][] cells;//Value of the cells (-1=empty, even=0, odd=1)
	private byte [][] incorrectCells;//Cells state (0=Correct ,1= incorrect)
	//Others
	private float gridTop=300;//Up measure for the grid
	//-->Levels :
	private int level; //Level 
	private int pack; //Pack
	private int bestTime; // Best time
	//-->Other Graphics :
	private int offset=0;//Horizontal offset of the background text
	/**
	 * Seven stored rows of eight four-digit codes, repeated down the screen.
	 */
	private String text[][] = new String [7][8];//Matrix of text for the propaganda
	private byte introFrames=46;//Intro animation parameter
	//-->Flag variables :
	private MenuAction screenState=MenuAction.GAME;//Variable for the current screenState
	//--Clock variables :
	private float timer=0;//Game timer in seconds
	/**
	 * Time in ms of the previous update, used for the timer step.
	 */
	private long lastUpdateTime=0;
	//--Handling variables :
	private int cadence=0;//Time variable for the interaction
	/**
	 * Measured width of the hint count text; the hint hit areas in updateScene depend on it.
	 */
	private int hintWidth=0;//Horizontal size for texts
	/**
	 * null until the purchase dialog first opens.
	 */
	private String [] pricesHint=null; //Prices for hints
	
	//CONSTRUCTOR
	public BinaryPuzzleScreen(Context context,int pack,int level)
	{
		super(context,1000,1000);
		// level and pack must be set before applyGrid, which compares them with the saved level
		// and pack.
		this.level=level; this.pack=pack;
		//Applying the grid
		applyGrid(LevelPacks.getLevelName(pack,level));
	}
	
	//SUB THREADS
	//Applying selected grid
	private void applyGrid(String levelText)
	{
		//GETTING THE GRID
		//Resuming the saved grid when it belongs to this level
		if(GameStorage.loadGridLevel(getContext())==level&&GameStorage.loadGridPack(getContext())==pack)
		{
			// A save is resumed only when both its level and pack match; the grid size then comes
			// from the saved array and the level text is not used.
			cells=GameStorage.loadGrid(getContext());
			gridSize=cells.length;
			timer=GameStorage.loadElapsedTime(getContext());
		}
		else
		{
			//Length is always a perfect square here : OK !
			gridSize=(int)Math.sqrt(levelText.length());
			cells=new byte[gridSize][gridSize];
			timer=0;
			// A level text of n*n characters gives an n by n grid; 36 characters give 6 rows of 6,
			// cell (i, j) read at 6*i+j. '0' and '1' become fixed digits, any other character an
			// empty cell.
			for(byte i=0;i<gridSize;i++) for(byte j=0;j<gridSize;j++)
				cells[i][j]=(byte) (levelText.charAt(gridSize*i+j)=='0'?0:(levelText.charAt(gridSize*i+j)=='1'?1:-1)) ;
		}
		//Creating correction cells
		incorrectCells=new byte[gridSize][gridSize];
		//Creating the counters
		rowZeros=new byte[gridSize];
		rowOnes=new byte[gridSize];
		columnZeros=new byte[gridSize];
		columnOnes=new byte[gridSize];
		// With selectedColumn at -1 no cell matches the selection test in paint, so nothing is
		// highlighted.
		selectedRow=0;selectedColumn=-1;
		editedRow=0;editedColumn=0;
		int theme=GameStorage.getTheme();
		//LEVEL BEST TIME
		bestTime=GameStorage.getLevelTime(getContext(),pack,level);
		//ADJUSTING HEART AND STAR BUTTONS
		if(theme==1)
		{
			// Even digits are drawn with heartButton and odd ones with starButton, so both are
			// rebuilt for this grid size; the height term is integer division, 490/6 gives 81.
			// Theme 0 draws text digits and uses neither sprite.
			SpriteAssets.starButton=new Sprite(getResources().getDrawable(R.drawable.star_),820f/gridSize,490/gridSize);
			SpriteAssets.heartButton=new Sprite(getResources().getDrawable(R.drawable.heart),820f/gridSize,490/gridSize);
		}
		else if(theme==2)
		{
			SpriteAssets.starButton=new Sprite(getResources().getDrawable(R.drawable.circle),820f/gridSize,490/gridSize);
			SpriteAssets.heartButton=new Sprite(getResources().getDrawable(R.drawable.cross),820f/gridSize,490/gridSize);
		}
	}
	
	//Applying hint
	private boolean applyHint()
	{
		//Parsing the initial grid of the level
		String levelText=LevelPacks.getLevelName(pack,level);
		// The solution is rebuilt from the level text, not from the player's grid, so player
		// mistakes never feed the deduction.
		byte[][] solution=new byte[gridSize][gridSize];
		for(byte i=0;i<gridSize;i++) for(byte j=0;j<gridSize;j++)
			solution[i][j]=(byte) (levelText.charAt(gridSize*i+j)=='0'?0:(levelText.charAt(gridSize*i+j)=='1'?1:-1)) ;
		//Solving it by deduction
		int infLoop;
		// Each pass fills one cell; the 10000 cap stops the loop if fillCellFast keeps returning
		// true, and reaching it makes the hint fail before the grid is touched.
		for(infLoop=0;fillCellFast(solution)&&infLoop<10000;infLoop++) {}
		//If there is an infinite loop, notify
		if(infLoop>=10000) return false;
		//Revealing random empty or wrong cells, two at most
		int count=0;
		// Up to 200 random picks. Cells fixed by the level (0 or 1) are never replaced; others are
		// replaced when empty or when their parity differs from the solution. It returns true as
		// soon as a second cell is replaced, otherwise after the 200 picks whether one was.
		for(int k=0;k<200;k++)
		{
			int dY=new Random().nextInt(gridSize);
			int dX=new Random().nextInt(gridSize);
			if(cells[dY][dX]!=0&&cells[dY][dX]!=1&&(cells[dY][dX]==-1||solution[dY][dX]%2!=cells[dY][dX]%2))
			{
				cells[dY][dX]=solution[dY][dX];
				count++;
				if(count>1) return true;
			}
		}
		return count>0;
	}
	
	//Deduces cells of the grid, returns true when something was filled
	private boolean fillCellFast(byte[][] cells)
	{
		//No three identical digits in a row
		for(byte y=1;y<gridSize-1;y++)
		{
			// Applies one deduction and returns at once, so the caller repeats until it returns
			// false. With y kept between 1 and gridSize-2, cells[y][x] tests a vertical triple in
			// column x and cells[x][y] a horizontal triple in row x. A deduced one is written as 7
			// and a deduced zero as 6, so it counts by parity and is drawn in the hint colour. An
			// empty cell gives -1 under % 2 and never matches 0 or 1.
			for(byte x=0;x<gridSize;x++)
			{
				//Empty cell between two identical digits
				if(cells[y][x]==-1)
				{
					// Two zeros around an empty cell force a one (7); two ones force a zero (6).
					if(cells[y-1][x]!=-1&&cells[y-1][x]%2==0&&cells[y+1][x]%2==0)
					{
						cells[y][x]=7;
						return true;
					}
					if(cells[y-1][x]!=-1&&cells[y-1][x]%2==1&&cells[y+1][x]%2==1)
					{
						cells[y][x]=6;
						return true;
					}
				}
				if(cells[x][y]==-1)
				{
					if(cells[x][y-1]!=-1&&cells[x][y-1]%2==0&&cells[x][y+1]%2==0)
					{
						cells[x][y]=7;
						return true;
					}
					if(cells[x][y-1]!=-1&&cells[x][y-1]%2==1&&cells[x][y+1]%2==1)
					{
						cells[x][y]=6;
						return true;
					}
				}
				//Empty cell after two identical digits
				if(cells[y+1][x]==-1)
				{
					if(cells[y-1][x]!=-1&&cells[y-1][x]%2==0&&cells[y][x]%2==0)
					{
						cells[y+1][x]=7;
						return true;
					}
					if(cells[y-1][x]!=-1&&cells[y-1][x]%2==1&&cells[y][x]%2==1)
					{
						cells[y+1][x]=6;
						return true;
					}
				}
				if(cells[x][y+1]==-1)
				{
					if(cells[x][y-1]!=-1&&cells[x][y-1]%2==0&&cells[x][y]%2==0)
					{
						cells[x][y+1]=7;
						return true;
					}
					if(cells[x][y-1]!=-1&&cells[x][y-1]%2==1&&cells[x][y]%2==1)
					{
						cells[x][y+1]=6;
						return true;
					}
				}
				//Empty cell before two identical digits
				if(cells[y-1][x]==-1)
				{
					if(cells[y][x]!=-1&&cells[y][x]%2==0&&cells[y+1][x]%2==0)
					{
						cells[y-1][x]=7;
						return true;
					}
					if(cells[y][x]!=-1&&cells[y][x]%2==1&&cells[y+1][x]%2==1)
					{
						cells[y-1][x]=6;
						return true;
					}
				}
				if(cells[x][y-1]==-1)
				{
					if(cells[x][y]!=-1&&cells[x][y]%2==0&&cells[x][y+1]%2==0)
					{
						cells[x][y-1]=7;
						return true;
					}
					if(cells[x][y]!=-1&&cells[x][y]%2==1&&cells[x][y+1]%2==1)
					{
						cells[x][y-1]=6;
						return true;
					}
				}
			}
		}
		//Rows already holding half of a digit get the other one
		for(int y=0;y<gridSize;y++)
		{
			int filled=0,zeros=0,ones=0;
			for(int x=0;x<gridSize;x++)
			{
				if(cells[y][x]!=-1)
				{
					filled++;
					if(cells[y][x]%2==0) zeros++;
					else ones++;
				}
			}
			// Full rows are skipped, or a complete row with half zeros would fill nothing yet
			// return true, and the caller would loop until its cap. Example on 6 by 6: three zeros
			// and one one turn the two empty cells into ones.
			if(filled!=gridSize)
			{
				if(zeros==gridSize/2)
				{
					for(int x=0;x<gridSize;x++) if(cells[y][x]==-1) cells[y][x]=7;
					return true;
				}
				if(ones==gridSize/2)
				{
					for(int x=0;x<gridSize;x++) if(cells[y][x]==-1) cells[y][x]=6;
					return true;
				}
			}
		}
		//Same for the columns
		for(int x=0;x<gridSize;x++)
		{
			int filled=0,zeros=0,ones=0;
			for(int y=0;y<gridSize;y++)
			{
				if(cells[y][x]!=-1)
				{
					filled++;
					if(cells[y][x]%2==0) zeros++;
					else ones++;
				}
			}
			if(filled!=gridSize)
			{
				if(zeros==gridSize/2)
				{
					for(int y=0;y<gridSize;y++) if(cells[y][x]==-1) cells[y][x]=7;
					return true;
				}
				if(ones==gridSize/2)
				{
					for(int y=0;y<gridSize;y++) if(cells[y][x]==-1) cells[y][x]=6;
					return true;
				}
			}
		}
		return false;
	}
	
	//If no cell has been filled by the player or by a hint
	private boolean hasNoMarks()
	{
		// Any value from 2 to 7 is a player or hint mark; fixed 0/1 and empty -1 do not count.
		// This decides whether leaving or changing level asks for confirmation and whether the
		// grid is saved.
		for(byte i=0;i<gridSize;i++) for(byte j=0;j<gridSize;j++) if(cells[i][j]==2||cells[i][j]==3||cells[i][j]==4||cells[i][j]==5||cells[i][j]==6||cells[i][j]==7) return false;
		return true;
	}
	
	//If the table is full
	private boolean isFull()
	{
		for(byte y=0;y<gridSize;y++) for(byte x=0;x<gridSize;x++) if(cells[y][x]==-1) return false;
		return true;
	}
	
	//Generate a random text digit code
	private String randomTextDigits()
	{
		// Four characters, each '0' or '1', such as 0110.
		return ""+(int)(Math.random()*2)+(int)(Math.random()*2)+(int)(Math.random()*2)+(int)(Math.random()*2);
	}
	
	//Puzzle verification
	private boolean verifyGrid()
	{
		// Cadence is set to 60 by a tap and drops by one each frame. While it is above 0, the
		// tapped cell is checked as if it were empty unless the grid is full, so a value just
		// passing through the 0, 1, empty cycle is not flagged. The cell is restored from save at
		// the end, so the grid is left unchanged.
		byte save=cells[editedRow][editedColumn];
		//If we are waiting for a predicted action, we only check the full boards
		if(cadence>0&&!isFull())
			cells[editedRow][editedColumn]=-1;
		//Reinit counters
		Arrays.fill(columnZeros,(byte)0);
		Arrays.fill(columnOnes,(byte)0);
		Arrays.fill(rowZeros,(byte)0);
		Arrays.fill(rowOnes,(byte)0);
		//Reinit cells correction
		for(byte[] line:incorrectCells) Arrays.fill(line,(byte)0);
		boolean flag=true;
		//Checking
		for(byte y=0;y<gridSize;y++)
		{
			for(byte x=0;x<gridSize;x++)
			{
				//Victory condition
				if(cells[y][x]==-1){flag=false;continue;}
				// Even values (0, 2, 6) count as zero and odd values (1, 3, 7) as one, whoever
				// placed the digit.
				if(cells[y][x]%2==0) {columnZeros[x]++;rowZeros[y]++;}
				if(cells[y][x]%2==1) {columnOnes[x]++;rowOnes[y]++;}
				//Condition on the three identical digits on the same line
				try
				{
					// At the first and last column x-1 or x+1 is out of range and the exception is
					// swallowed, so edge cells are only checked as neighbours of a middle cell. In
					// Java -1 % 2 is -1, so an empty neighbour never matches a 0 or 1 digit.
					if(cells[y][x]%2==cells[y][x-1]%2 && cells[y][x]%2==cells[y][x+1]%2)
					{
						incorrectCells[y][x]=1;
						incorrectCells[y][x-1]=1;
						incorrectCells[y][x+1]=1;
						flag=false;
					}
				}
				catch(Exception e){}
				//Same on the column
				try
				{
					// Same edge handling as above, for the first and last row.
					if(cells[y][x]%2==cells[y-1][x]%2 && cells[y][x]%2==cells[y+1][x]%2)
					{
						incorrectCells[y][x]=1;
						incorrectCells[y-1][x]=1;
						incorrectCells[y+1][x]=1;
						flag=false;
					}
				}
				catch(Exception e){}
			}
		}
		//Testing the balance of each row and column
		for(byte s=0;s<gridSize;s++)
		{
			// The win needs exactly half of each digit in every row and column, but a line is only
			// marked incorrect once a digit goes past half. On 6 by 6 a row with three zeros and
			// two ones blocks the win without being marked, while four zeros marks the whole row.
			if(rowZeros[s]!=gridSize/2||rowOnes[s]!=gridSize/2) flag=false;
			if(rowZeros[s]>gridSize/2||rowOnes[s]>gridSize/2)
				for(byte i=0;i<gridSize;i++) incorrectCells[s][i]=1;
			if(columnZeros[s]!=gridSize/2||columnOnes[s]!=gridSize/2) flag=false;
			if(columnZeros[s]>gridSize/2||columnOnes[s]>gridSize/2)
				for(byte i=0;i<gridSize;i++) incorrectCells[i][s]=1;
		}
		cells[editedRow][editedColumn]=save;
		return flag;
	}
	
	
	//PAINTING ROUND (NOT CALLED IN FADING)
	@Override
	protected void initScene(FrameState state) {
		// In eco mode the text matrix is not filled; every drawing of it sits behind the same eco
		// mode check.
		if(!GameStorage.isEcoMode())
			for(byte j=0;j<7;j++) for(byte k=0;k<8;k++) text[j][k]=randomTextDigits();
	}
	
	@Override
	protected void paintScene(FrameState state, Painter painter) {
		
		//Background
		painter.drawSprite(SpriteAssets.background, 0, 0);
		
		//Propaganda
		painter.fillBackground(1);
		if(!GameStorage.isEcoMode()) {
			for (byte i=0;i<20;i++) {
				for(byte j=0;j<8;j++) {
					// Eight columns 175 apart cover one 1400 wrap, shifted by -200 so x runs from
					// -200 to 999. Twenty drawn rows reuse the seven stored rows (i%7), 50 apart
					// from y=40.
					painter.drawText(text[i%7][j], ((offset+175*j)%1400)-200,50*i+40, 40, Color.rgb(231,76,60));
					// A wrapped position of 1199 puts the column at x=999, its last visible
					// step before leaving the right edge, where it gets new random digits.
					if((offset+175*j)%1400==1199) text[i%7][j]=randomTextDigits();
				}
			}
		}
		
		//Back
		painter.drawSprite(SpriteAssets.backButton, 10, 5, state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 5 && state.getTouch().getY() <= 75 && state.getTouch().getX() >= 10 && state.getTouch().getX() <= 130 ? Color.rgb(149, 165, 166) : Color.WHITE);
		
		//Interaction itemes for fast hint purchase
		int color=(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 910 && state.getTouch().getY() <= 990 && state.getTouch().getX() >= 830-hintWidth && state.getTouch().getX() <= 985) ? Color.rgb(149, 165, 166) : Color.WHITE;
		painter.drawSprite(SpriteAssets.hintButton, 890, 920, color);
		painter.drawText(""+GameStorage.getHints(), 860, 970, 60, color, Paint.Align.RIGHT);
		hintWidth=painter.measureText(""+GameStorage.getHints(), 60);
		
		// Each border is a zero-width or zero-height rect with a stroke of 6, so it draws one
		// line; four lines make the box.
		painter.drawBorderedRect(830-hintWidth, 990, 985, 990, color, 6);
		painter.drawBorderedRect(830-hintWidth, 910, 830-hintWidth, 990, color, 6);
		painter.drawBorderedRect(985, 910, 985, 990, color, 6);
		painter.drawBorderedRect(830-hintWidth, 910, 985, 910, color, 6);
		// Buy button box spans x 830-hintWidth-170 to 830-hintWidth-20; the two thicker lines
		// below draw a plus centred at its midpoint, 830-hintWidth-95.
		color=(state.getTouch().getState() != TouchInput.IDLE && state.getTouch().getY() >= 910 && state.getTouch().getY() <= 990 && state.getTouch().getX() >= 830-hintWidth-170 && state.getTouch().getX() <= 830-hintWidth-20) ? Color.rgb(149, 165, 166) : Color.WHITE;
		painter.drawBorderedRect(830-hintWidth-170, 910, 830-hintWidth-170, 990, color, 6);
		painter.drawBorderedRect(830-hintWidth-170, 910, 830-hintWidth-20, 910, color, 6);
		painter.drawBorderedRect(830-hintWidth-170, 990, 830-hintWidth-20, 990, color, 6);
		painter.drawBorderedRect(830-hintWidth-20, 910, 830-hintWidth-20, 990, color, 6);
		painter.drawBorderedRect(830-hintWidth-95, 920, 830-hintWidth-95, 980, color, 10);
		painter.drawBorderedRect(830-hintWidth-150, 950, 830-hintWidth-40, 950, color, 10);
				
		//Grid black background
		painter.drawRect(20, gridTop, (900f/gridSize)+(gridSize-1)*(960f/gridSize), (570/gridSize)+(gridSize-1)*(600/gridSize), Color.BLACK);
				
		//cells
		painter.fillBackground(2);
		for (byte x=0;x<gridSize;x++) for(byte y=0;y<gridSize;y++) {
			
			// Cells are 900/gridSize by 570/gridSize on a 960/gridSize by 600/gridSize pitch, so
			// the gaps show the black background as grid lines. The held cell gets the selection
			// colour; cells flagged by verifyGrid get the correction colour only when correction is
			// enabled.
			painter.drawRect(20+x*(960f/gridSize), gridTop+y*(600/gridSize), 900f/gridSize, 570/gridSize, (selectedRow==y&&selectedColumn==x)?Color.rgb(161, 213, 252):(incorrectCells[y][x]==1&&GameStorage.isCorrectionEnabled()?Color.rgb(255, 190, 61):Color.WHITE));
			if(cells[y][x]!=-1){
				//Colour of the digit : fixed, player, hint
				int digitColor=Color.BLACK;
				if(cells[y][x]==2||cells[y][x]==3) digitColor=Color.rgb(41, 128, 185);
				if(cells[y][x]==4||cells[y][x]==5) digitColor=Color.rgb(39, 174, 96);
				if(cells[y][x]==6||cells[y][x]==7) digitColor=Color.rgb(255, 0, 0);
				if(GameStorage.getTheme()==0)
					painter.drawText(""+cells[y][x]%2,20+x*(960f/gridSize)+260/gridSize,gridTop+y*(600/gridSize)+420/gridSize, 400/gridSize, digitColor);
				else
					painter.drawSprite(cells[y][x]%2==0?SpriteAssets.heartButton:SpriteAssets.starButton,(x*960f+40)/gridSize+20,gridTop+y*(600/gridSize)+40/gridSize, digitColor);
			}
		}
		
		//General menu
		painter.drawRect(130, 80, 200, 120, Color.rgb(22, 160, 133));
		// The darker rect is the border; the lighter 192 by 116 face is skipped while a touch is
		// inside the button, so a pressed button shows dark. Every button below uses the same
		// pattern.
		if(state.getTouch().getState() != TouchInput.IDLE)
		{
			if((state.getTouch().getX() >=130 && state.getTouch().getX() <=330) && (state.getTouch().getY() >= 80 && state.getTouch().getY() <=200)) {}
			else painter.drawRect(130, 80, 192, 116, Color.rgb(26, 188, 156));
		}
		else painter.drawRect(130, 80, 192, 116, Color.rgb(26, 188, 156));
		painter.drawRect(400, 80, 200, 120, Color.rgb(22, 160, 133));
		if(state.getTouch().getState() != TouchInput.IDLE)
		{
			if((state.getTouch().getX() >=400 && state.getTouch().getX() <=600) && (state.getTouch().getY() >= 80 && state.getTouch().getY() <=200)) {}
			else painter.drawRect(400, 80, 192, 116, Color.rgb(26, 188, 156));
		}
		else painter.drawRect(400, 80, 192, 116, Color.rgb(26, 188, 156));
		painter.drawRect(660, 80, 200, 120, Color.rgb(22, 160, 133));
		if(state.getTouch().getState() != TouchInput.IDLE)
		{
			if((state.getTouch().getX() >=660 && state.getTouch().getX() <=860) && (state.getTouch().getY() >= 80 && state.getTouch().getY() <=200)) {}
			else painter.drawRect(660, 80, 192, 116, Color.rgb(26, 188, 156));
		}
		else painter.drawRect(660, 80, 192, 116, Color.rgb(26, 188, 156));
		painter.drawSprite(SpriteAssets.retryButton,440,105);
		painter.drawSprite(SpriteAssets.arrowButton,700,105);
		painter.drawSprite(SpriteAssets.arrowButton2,180,105);
		
		//Timer
		if(GameStorage.isChronometerEnabled())
		{
			// Minutes and zero-padded seconds: 125 s shows as 2m 05s. A bestTime of 0 shows no
			// record.
			painter.drawText(bestTime==0?"rec : - - -":("rec : "+(bestTime/60)+(bestTime%60<10?"m 0":"m ")+(bestTime%60)+"s"),250,260,40, Color.WHITE,Paint.Align.CENTER);
			painter.drawText((int)(timer/60)+(((int)timer)%60<10?"m 0":"m ")+((int)timer)%60+"s",750,260,40, Color.WHITE,Paint.Align.CENTER);
		}
		
		//Title
		painter.drawText(getContext().getString(R.string.level)+" "+level,500,60,55, Color.WHITE,Paint.Align.CENTER);

		//Green check for solved level
		if(GameStorage.isLevelSolved(pack,level))
			painter.drawSprite(SpriteAssets.validButton, 880, 20);
		
		//Options menu background
		if(!(screenState==MenuAction.GAME || screenState == MenuAction.HINTS))
		{
			// Every dialog except HINTS gets this dim layer and the band from y 360 to 640; HINTS
			// draws its own full-height panel.
			painter.drawRect(0, 0, 1000, 1000, Color.argb(180,0,0,0));
			painter.drawRect(0, 360, 1000, 280, Color.rgb(52, 73, 94));
		}

		//Option menu
		if(screenState==MenuAction.FINISHED)
		{
			painter.drawText(getContext().getString(R.string.finished),500,430,37, Color.WHITE,Paint.Align.CENTER);
			// On the last level of the pack only the menu button is offered.
			if(LevelPacks.getLevelTotal(pack)==level)
			{
				painter.drawRect(325, 470, 350, 120, Color.rgb(22, 160, 133));
				if(state.getTouch().getState() != TouchInput.IDLE)
				{
					if((state.getTouch().getX() >=325 && state.getTouch().getX() <=675) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
					else painter.drawRect(325, 470, 342, 116, Color.rgb(26, 188, 156));
				}
				else painter.drawRect(325, 470, 342, 116, Color.rgb(26, 188, 156));
				painter.drawText(getContext().getString(R.string.menu),500,540,28, Color.WHITE,Paint.Align.CENTER);
			}
			else
			{
				painter.drawRect(100, 470, 350, 120, Color.rgb(22, 160, 133));
				if(state.getTouch().getState() != TouchInput.IDLE)
				{
					if((state.getTouch().getX() >=100 && state.getTouch().getX() <=450) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
					else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
				}
				else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
				painter.drawRect(550, 470, 350, 120, Color.rgb(22, 160, 133));
				if(state.getTouch().getState() != TouchInput.IDLE)
				{
					if((state.getTouch().getX() >=550 && state.getTouch().getX() <=900) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
					else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
				}
				else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
				painter.drawText(getContext().getString(R.string.menu),275,540,28, Color.WHITE,Paint.Align.CENTER);
				painter.drawText(getContext().getString(R.string.next),725,540,28, Color.WHITE,Paint.Align.CENTER);
			}
		}
		if(screenState==MenuAction.RETURN)
		{
			painter.drawText(getContext().getString(R.string.go_to_menu),500,430,37, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(62.5f, 470, 250, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=62.5f && state.getTouch().getX() <=62.5f+250) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(62.5f, 470, 242, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(62.5f, 470, 242, 116, Color.rgb(26, 188, 156));
			painter.drawRect(375, 470, 250, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=375 && state.getTouch().getX() <=375+250) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(375, 470, 242, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(375, 470, 242, 116, Color.rgb(26, 188, 156));
			painter.drawRect(687.5f, 470, 250, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=687.5f && state.getTouch().getX() <=687.5f+250) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(687.5f, 470, 242, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(687.5f, 470, 242, 116, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.save),187.5f,522,25, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.quit),500,522,25, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.cancel),812.5f,540,25, Color.WHITE,Paint.Align.CENTER);
		}
		if(screenState==MenuAction.RESTART)
		{
			painter.drawText(getContext().getString(R.string.title_restart),500,430,37, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(100, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=100 && state.getTouch().getX() <=450) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawRect(550, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=550 && state.getTouch().getX() <=900) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.restart),275,540,28, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.cancel),725,540,28, Color.WHITE,Paint.Align.CENTER);
		}
		if(screenState==MenuAction.PREVIOUS)
		{
			painter.drawText(getContext().getString(R.string.title_restart),500,430,37, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(100, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=100 && state.getTouch().getX() <=450) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawRect(550, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=550 && state.getTouch().getX() <=900) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.confirm),275,540,28, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.cancel),725,540,28, Color.WHITE,Paint.Align.CENTER);
		}
		if(screenState==MenuAction.NEXT)
		{
			painter.drawText(getContext().getString(R.string.title_restart),500,430,37, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(100, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=100 && state.getTouch().getX() <=450) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawRect(550, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=550 && state.getTouch().getX() <=900) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.confirm),275,540,28, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.cancel),725,540,28, Color.WHITE,Paint.Align.CENTER);
		}
		if(screenState==MenuAction.HINTS)
		{
			painter.drawRect(0, 0, 1000, 1000, Color.argb(180,0,0,0));
			painter.drawRect(100, 0, 800, 1000, Color.rgb(52, 73, 94));
			painter.drawText(getContext().getString(R.string.hints),500,50,45, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.hint_desc),500,100,33, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(250, 130, 500, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=250 && state.getTouch().getX() <=750) && (state.getTouch().getY() >= 130 && state.getTouch().getY() <=250)) {}
				else if(GameStorage.getHints()>0) painter.drawRect(250, 130, 492, 116, Color.rgb(26, 188, 156));
			}
			else if(GameStorage.getHints()>0) painter.drawRect(250, 130, 492, 116, Color.rgb(26, 188, 156));
			painter.drawText((GameStorage.getHints()>0?getContext().getString(R.string.use_hint):getContext().getString(R.string.no_hint)),500,200,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawText("10 "+getContext().getString(R.string.hints),325,350,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(525, 280, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=525 && state.getTouch().getX() <=875) && (state.getTouch().getY() >= 280 && state.getTouch().getY() <=400)) {}
				else painter.drawRect(525, 280, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(525, 280, 342, 116, Color.rgb(26, 188, 156));
			// pricesHint is read without a null check; every path shown that sets HINTS fills it
			// first.
			painter.drawText(""+pricesHint[0],700,350,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawText("20 "+getContext().getString(R.string.hints),325,500,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(525, 430, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=525 && state.getTouch().getX() <=875) && (state.getTouch().getY() >= 430 && state.getTouch().getY() <=550)) {}
				else painter.drawRect(525, 430, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(525, 430, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(""+pricesHint[1],700,500,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawText("50 "+getContext().getString(R.string.hints),325,650,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(525, 580, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=525 && state.getTouch().getX() <=875) && (state.getTouch().getY() >= 580 && state.getTouch().getY() <=700)) {}
				else painter.drawRect(525, 580, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(525, 580, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(""+pricesHint[2],700,650,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawText("100 "+getContext().getString(R.string.hints),325,800,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(525, 730, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=525 && state.getTouch().getX() <=875) && (state.getTouch().getY() >= 730 && state.getTouch().getY() <=850)) {}
				else painter.drawRect(525, 730, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(525, 730, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(""+pricesHint[3],700,800,35, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(300, 870, 400, 100, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=300 && state.getTouch().getX() <=700) && (state.getTouch().getY() >= 870 && state.getTouch().getY() <=970)) {}
				else painter.drawRect(300, 870, 392, 96, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(300, 870, 392, 96, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.cancel),500,930,35, Color.WHITE,Paint.Align.CENTER);
		}
		if(screenState==MenuAction.FASTHINTS)
		{
			painter.drawText(getContext().getString(R.string.hints),500,400,37, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.hint_desc),500,450,27, Color.WHITE,Paint.Align.CENTER);
			painter.drawRect(100, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=100 && state.getTouch().getX() <=450) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(100, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawRect(550, 470, 350, 120, Color.rgb(22, 160, 133));
			if(state.getTouch().getState() != TouchInput.IDLE)
			{
				if((state.getTouch().getX() >=550 && state.getTouch().getX() <=900) && (state.getTouch().getY() >= 470 && state.getTouch().getY() <=590)) {}
				else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			}
			else painter.drawRect(550, 470, 342, 116, Color.rgb(26, 188, 156));
			painter.drawText(getContext().getString(R.string.yes),275,540,28, Color.WHITE,Paint.Align.CENTER);
			painter.drawText(getContext().getString(R.string.no),725,540,28, Color.WHITE,Paint.Align.CENTER);
		}
	}
	
	//-----------EVENTS ROUND-----------
		@Override protected void updateScene(FrameState state) {
			// decrease the display swap cadence
			cadence--;

			// when the player hold down the touchscreen :
			if (state.getTouch().getState() == TouchInput.HELD) {
				
				// we first get the touch point
				float touchX = state.getTouch().getX(), touchY = state.getTouch().getY();
				
				// if we are playing, and inside the grid :
				if (screenState == MenuAction.GAME && touchY - gridTop >= 0) {
					
					// we convert the screen touch point to a cell index
					int lx = (int)((touchX - 20) * gridSize / 960), ly = (int)((touchY - gridTop) * gridSize / 600);
					
					// catch error if we are outside the grid
					if (lx >= 0 && lx < gridSize && ly >= 0 && ly < gridSize) {
						// select this cell (blue color)
						selectedRow = (byte)ly; selectedColumn = (byte)lx;
						// Example on 6 by 6: touchX 500 gives column (500-20)*6/960 = 3. editedRow
						// and editedColumn keep this cell after the selection is cleared, for
						// verifyGrid.
						editedRow = ly; editedColumn = lx;
					}
				}
			}
			
			if (state.getTouch().getState() == TouchInput.RELEASED) {
				
				// we get again the touch point
				float touchX = state.getTouch().getX(), touchY = state.getTouch().getY();
				
				// if we are playing :
				if (screenState == MenuAction.GAME) {
					// if the cell being released is inside the grid :
					if (touchY - gridTop >= 0) {
						// convert the touch point to a cell index
						int lx = (int)((touchX - 20) * gridSize / 960), ly = (int)((touchY - gridTop) * gridSize / 600);
						
						// catch error if outside the grid
						if (lx >= 0 && lx < gridSize && ly >= 0 && ly < gridSize) {
							
							// select this cell (blue color)
							selectedRow = (byte)ly; selectedColumn = (byte)lx;
							editedRow = ly; editedColumn = lx;
							
							// set the cadence
							cadence = 60;
							
							// cycle cells : none -> 0 -> 1 -> none
							if (cells[selectedRow][selectedColumn] == -1) {
								// Only empty and player cells (2, 3) cycle; fixed 0/1 and hint 6/7
								// cells ignore taps.
								cells[selectedRow][selectedColumn] = 2;
							} else if (cells[selectedRow][selectedColumn] == 2) {
								cells[selectedRow][selectedColumn] = 3;
							} else if (cells[selectedRow][selectedColumn] == 3) {
								cells[selectedRow][selectedColumn] = -1;
							}
							// Save current grid state
							if (hasNoMarks()) {
								// A grid with no marks is never kept as a save, so reopening the
								// level starts from the level text.
								GameStorage.clearSavedGrid(getContext());
							} else {
								GameStorage.saveGrid(getContext(), pack, level, timer, cells);
							}
						}
						
						// in any case, deselect the active cell
						selectedColumn = -1; selectedRow = -1;
					}
					
					// when touching the previous level button (with arrow)
					if (touchX >= 130 && touchX <= 330 && touchY >= 100 && touchY <= 220 && level > 1) {
						// if cells were filled, then we ask for confirmation
						if (hasNoMarks()) {
							// restart previous level
							level--; applyGrid(LevelPacks.getLevelName(pack, level));
						} else {
							screenState = MenuAction.PREVIOUS;
						}
					}
					
					// when touching the restart button
					if (touchX >= 400 && touchX <= 600 && touchY >= 100 && touchY <= 220) {
						// if cells were filled, then we ask for confirmation
						if (hasNoMarks()) {
							// restart this level
							applyGrid(LevelPacks.getLevelName(pack, level));
						} else {
							screenState = MenuAction.RESTART;
						}
					}
					
					// when touching the next level button (with arrow)
					if (touchX >= 660 && touchX <= 860 && touchY >= 100 && touchY <= 220 && LevelPacks.getLevelTotal(pack) > level) {
						// if cells were filled, then we ask for confirmation
						if (hasNoMarks()) {
							// page up and go to next level
							level++; applyGrid(LevelPacks.getLevelName(pack, level));
						} else {
							screenState = MenuAction.NEXT;
						}
					}
					
					// when touching the menu/quit button
					if (touchY >= 5 && touchY <= 75 && touchX >= 10 && touchX <= 130) {
						if (screenState == MenuAction.GAME) {
							// if cells were filled, then we ask for confirmation
							if (hasNoMarks()) {
								// interrupt to quit level
								GameStorage.clearSavedGrid(getContext());
								state.finish();
							} else {
								screenState = MenuAction.RETURN;
							}
						} else if (screenState != MenuAction.FINISHED) {
							// we cancel this action and go back into options in menus
							screenState = MenuAction.GAME;
						} else {
							// interrupt to quit level
							state.finish();
						}
					}
					
					// fast hint : screen present option for fast hint buy
					if (touchX >= 830-hintWidth && touchX <= 985 && touchY >= 910 && touchY <= 990) {
						if (GameStorage.getHints() > 0) { // if there are some hints in stock :
							// With hints in stock a confirm dialog spends one; with none the
							// purchase dialog opens.
							screenState = MenuAction.FASTHINTS; 
						} else { // if no hint in stock :
							screenState = MenuAction.HINTS;
								
							// get prices if data is null
							if (pricesHint == null) {
								// Prices are fetched once per screen and kept for later openings
								// of the purchase dialog.
								pricesHint = new String[4];
								pricesHint[0] = ((MainActivity) getContext()).getPrice("10hints");
								pricesHint[1] = ((MainActivity) getContext()).getPrice("20hints");
								pricesHint[2] = ((MainActivity) getContext()).getPrice("50hints");
								pricesHint[3] = ((MainActivity) getContext()).getPrice("100hints");
							}
						}
					}
					
					//Hint buy button
					if (touchX >= 830-hintWidth-170 && touchX <= 830-hintWidth-20 && touchY >= 910 && touchY <= 990) {
						screenState = MenuAction.HINTS;
						if (pricesHint == null) {
							pricesHint = new String[4];
							pricesHint[0] = ((MainActivity)getContext()).getPrice("10hints");
							pricesHint[1] = ((MainActivity)getContext()).getPrice("20hints");
							pricesHint[2] = ((MainActivity)getContext()).getPrice("50hints");
							pricesHint[3] = ((MainActivity)getContext()).getPrice("100hints");
						}
						// Returning skips the rest of this frame: no victory check, no timer step
						// and no lastUpdateTime update.
						return;
					}
				}
				
				//This next part is for the options in menus
				else if (screenState == MenuAction.RETURN) {
					
					// when touching the quit and save button
					if (touchX >= 62.5 && touchX <= 62.5+250 && touchY >= 470 && touchY <= 590) {
						// Save and quit finishes the activity itself, while quit only calls
						// state.finish() and drops the save.
						GameStorage.saveGrid(getContext(), pack, level, timer, cells);
						state.getActivity().finish();
					}
					
					// when touching the quit button
					if (touchX >= 375 && touchX <= 375+250 && touchY >= 470 && touchY <= 590) {
						state.finish();
						GameStorage.clearSavedGrid(getContext());
					}
					
					// when touching the cancel button
					if (touchX >= 687.5 && touchX <= 687.5+250 && touchY >= 470 && touchY <= 590) {
						screenState = MenuAction.GAME;
					}
					
					// Taps above or below the dialog band (y 360 to 640) cancel it.
					if (touchY < 360 || touchY > 640) {
						screenState = MenuAction.GAME;
					}
				}
				
				else if (screenState == MenuAction.RESTART) {
					
					// when touching the restart button
					if (touchX >= 100 && touchX <= 450 && touchY >= 470 && touchY <= 590) {
						// restart level
						GameStorage.clearSavedGrid(getContext());
						applyGrid(LevelPacks.getLevelName(pack, level));
						screenState = MenuAction.GAME;
					}
					
					// when touching the cancel button
					if (touchX >= 550 && touchX <= 900 && touchY >= 470 && touchY <= 590) {
						screenState = MenuAction.GAME;
					}
					
					if (touchY < 360 || touchY > 640) {
						screenState = MenuAction.GAME;
					}
				}
				else if (screenState == MenuAction.PREVIOUS) {
					
					// when touching the confirm button
					if (touchX >= 100 && touchX <= 450 && touchY >= 470 && touchY <= 590) {
						// restart previous level
						level--;
						// The single save belongs to the level being left; clearing it discards
						// that progress.
						GameStorage.clearSavedGrid(getContext());
						applyGrid(LevelPacks.getLevelName(pack, level));
						screenState = MenuAction.GAME;
					}
					
					// when touching the cancel button
					if (touchX >= 550 && touchX <= 900 && touchY >= 470 && touchY <= 590) {
						screenState = MenuAction.GAME;
					}
					
					if (touchY < 360 || touchY > 640) {
						screenState = MenuAction.GAME;
					}
				}
				else if (screenState == MenuAction.NEXT) {
					
					// when touching the confirm button
					if (touchX >= 100 && touchX <= 450 && touchY >= 470 && touchY <= 590) {
						// page up and go to the next level
						level++;
						GameStorage.clearSavedGrid(getContext());
						applyGrid(LevelPacks.getLevelName(pack, level));
						screenState = MenuAction.GAME;
					}
					
					// when touching the cancel button
					if (touchX >= 550 && touchX <= 900 && touchY >= 470 && touchY <= 590) {
						screenState = MenuAction.GAME;
					}
					
					if (touchY < 360 || touchY > 640) {
						screenState = MenuAction.GAME;
					}
				}
				else if (screenState == MenuAction.FINISHED) {
					
					// then we check the current win screen
					if (LevelPacks.getLevelTotal(pack) == level) {
						// when touching the menu button :
						if (touchX >= 325 && touchX <= 675 && touchY >= 470 && touchY <= 590) {
							// go back to the main menu
							state.finish();
						}
					} else { // if the pack isn't finished yet :
						// when touching the menu button
						if (touchX >= 100 && touchX <= 450 && touchY >= 470 && touchY <= 590) {
							// go back to the main menu
							state.finish();
						}
						if (touchX >= 550 && touchX <= 900 && touchY >= 470 && touchY <= 590) {
							// go to next level
							level++; screenState = MenuAction.GAME;
							applyGrid(LevelPacks.getLevelName(pack, level));
						}
					}
				}
				else if (screenState == MenuAction.HINTS) {
					
					// when touching one of the hint purchase options
					if (touchX >= 525 && touchX <= 875 && touchY >= 280 && touchY <= 400) {
						((MainActivity)getContext()).purchase("10hints", getContext().getString(R.string.purchase_error1));
						screenState = MenuAction.GAME;
					}
					if (touchX >= 525 && touchX <= 875 && touchY >= 430 && touchY <= 550) {
						((MainActivity)getContext()).purchase("20hints", getContext().getString(R.string.purchase_error1));
						screenState = MenuAction.GAME;
					}
					if (touchX >= 525 && touchX <= 875 && touchY >= 580 && touchY <= 700) {
						((MainActivity)getContext()).purchase("50hints", getContext().getString(R.string.purchase_error1));
						screenState = MenuAction.GAME;
					}
					if (touchX >= 525 && touchX <= 875 && touchY >= 730 && touchY <= 850) {
						((MainActivity)getContext()).purchase("100hints", getContext().getString(R.string.purchase_error1));
						screenState = MenuAction.GAME;
					}
					
					// when touching cancel button of this purchase menu :
					if (touchX >= 300 && touchX <= 700 && touchY >= 870 && touchY <= 970)
						screenState = MenuAction.GAME;
					
					//Selecting hint button
					if (touchX >= 250 && touchX <= 750 && touchY >= 130 && touchY <= 250 && GameStorage.getHints() > 0) {
						// The hint count drops and the grid is saved only when applyHint returns
						// true.
						if (applyHint()) {
							GameStorage.saveHints(getContext(), GameStorage.getHints()-1);
							GameStorage.saveGrid(getContext(), pack, level, timer, cells);
						}
						screenState=MenuAction.GAME;
					}
				}
				
				else if (screenState == MenuAction.FASTHINTS) {
					
					if (touchX >= 100 && touchX <= 100+350 && touchY >= 470 && touchY <= 470+120) {
						if (applyHint()) {
							GameStorage.saveGrid(getContext(), pack, level, timer, cells);
							GameStorage.saveHints(getContext(), GameStorage.getHints()-1);
						}
						screenState=MenuAction.GAME;
					}
					
					if (touchX >= 550 && touchX <= 550+350 && touchY >= 470 && touchY <= 470+120) {
						screenState=MenuAction.GAME;
					}
					
					if (touchY < 360 || touchY > 640) {
						screenState = MenuAction.GAME;
					}
				}
			}
			
			// In GAME this leaves or asks to confirm, in a dialog it returns to GAME, and on the
			// finished screen it records the result and ends.
			if (state.consumeRefresh()) {
				if (screenState == MenuAction.GAME) {
					// if some cells were filled, we ask confirmation to quit level
					if (hasNoMarks()) {
						state.finish();
					} else {
						screenState = MenuAction.RETURN;
					}
				} else if (screenState != MenuAction.FINISHED) {
					screenState = MenuAction.GAME;
				}
				else {
					// save this level as solved
					GameStorage.markLevelSolved(getContext(), pack, level);
					
					// if chronometer is checked, then save best time
					if (GameStorage.isChronometerEnabled()) {
						// bestTime was already set at victory, so an equal timer does not rewrite
						// it.
						if (bestTime == 0 || (int)timer < bestTime)
							GameStorage.saveTime(getContext(), pack, level, (int)timer);
					}
					
					// end this screen
	                state.finish();
				}
			}
			
			// victory condition, only while playing
			if (verifyGrid() && screenState == MenuAction.GAME) {
				// save this as a victory
				GameStorage.markLevelSolved(getContext(), pack, level);
				
				// Also save this as a best time if chronometer is enabled
				if (GameStorage.isChronometerEnabled()) {
					// bestTime 0 means no record. It is updated here too, so the display and the
					// later check use the new record.
					if(bestTime == 0 || (int)timer < bestTime) {
						GameStorage.saveTime(getContext(), pack, level, (int)timer);
						bestTime = (int)timer;
					}
				}
				
				// report achievements
				AchievementReporter.reportAchievements(getContext());
				
				// Leaving GAME stops the timer and keeps this block from running again; verifyGrid
				// is still called first every frame and keeps refreshing the correction marks.
				screenState = MenuAction.FINISHED;
				
				// erase save data
				GameStorage.clearSavedGrid(getContext());
				
				// Log the event
				Bundle params = new Bundle();
				state.getActivity().analytics.logEvent("level_finished", params);
			}
			
			// Timer counter while we are playing
			if (screenState == MenuAction.GAME && System.currentTimeMillis() - lastUpdateTime < 1000) {
				// lastUpdateTime holds the previous frame's time. A gap of a second or more is
				// dropped, which also covers the first frame where lastUpdateTime is 0. Frames
				// 16 ms apart add 0.016 s each.
				timer += (System.currentTimeMillis() - lastUpdateTime) / 1000f;
			}
			
			// take the current time
			lastUpdateTime = System.currentTimeMillis();
			
			// move background
			if (!GameStorage.isEcoMode()) { 
				offset++;
				// offset stays in 0..1399, one full cycle of eight columns spaced 175 apart.
				offset%=1400;
			}
		}
	// -----------------------------------------------------------------
		
	//-----------INITIALISATION-----------
	@Override protected boolean isIntroDone(FrameState state, Painter painter) {
		painter.drawSprite(SpriteAssets.background, 0, 0);

		// introFrames counts down from 46, once per intro frame; at 0 the intro is done.
		if (introFrames == 0) return true;
		
		//Propaganda
		painter.fillBackground(1);
		if(!GameStorage.isEcoMode()) {
			for (byte i=0;i<20;i++) {
				for(byte j=0;j<8;j++) {
					painter.drawText(text[i%7][j], (offset+(175*j))%1400-200,50*i+40, 40, Color.rgb(231,76,60));
				}
			}
			offset++;
		}

		//Back
		painter.drawSprite(SpriteAssets.backButton, 10, 5, Color.WHITE);
		
		//Grid black background, split in two halves sliding in
		painter.drawRect((float)(20-Math.pow(introFrames/2f,2)), gridTop, (gridSize-1)*(960f/(gridSize*2))+900f/(gridSize*2), (gridSize-1)*(600/gridSize)+570/gridSize, Color.BLACK);
		// Each half is half the grid width. At introFrames=46 the slide is (46/2)^2 = 529, so the
		// left half starts 529 left of x=20 and the right half 529 right of x=500 (20+960/2); they
		// meet at introFrames=0.
		painter.drawRect((float)(Math.pow(introFrames/2f,2)+20+480), gridTop, (gridSize-1)*(960f/(gridSize*2))+900f/(gridSize*2), (gridSize-1)*(600/gridSize)+570/gridSize, Color.BLACK);
		
		//Cross
		painter.fillBackground(2);
		float slide=(float)Math.pow(introFrames/2f,2);
		for (byte x=0;x<gridSize;x++) {
			for(byte y=0;y<gridSize;y++) {
				//Left half slides from the left, right half from the right
				if((x<gridSize/2&&slide>0)||(x>=gridSize/2&&slide<0)) slide=-slide;
				// slide is flipped so columns left of gridSize/2 move by -slide and the rest by
				// +slide, following their half of the black background.
				painter.drawRect(20+x*(960f/gridSize)+slide, gridTop+y*(600/gridSize), 900f/gridSize, 570/gridSize, Color.WHITE);

				//Fix objects
				if(cells[y][x]!=-1 ){
					int digitColor=Color.BLACK;
					if(cells[y][x]==2||cells[y][x]==3) digitColor=Color.rgb(41, 128, 185);
					if(cells[y][x]==4||cells[y][x]==5) digitColor=Color.rgb(39, 174, 96);
					if(cells[y][x]==6||cells[y][x]==7) digitColor=Color.rgb(255, 0, 0);
					if(GameStorage.getTheme()==0)
						painter.drawText(""+cells[y][x]%2,20+x*(960f/gridSize)+260/gridSize+slide,gridTop+y*(600/gridSize)+420/gridSize, 400/gridSize, digitColor);
					else
						painter.drawSprite(cells[y][x]%2==0?SpriteAssets.heartButton:SpriteAssets.starButton,(x*960f+40)/gridSize+20+slide,gridTop+y*(600/gridSize)+40/gridSize, digitColor);
				}
			}
		}
		
		//Apps Interactions items
		painter.drawSprite(SpriteAssets.hintButton, 890, 920+slide, Color.WHITE);
		// After the loop the last column is in the right half, so slide is not negative and the
		// hint controls slide up from below by the same amount.
		painter.drawText(""+GameStorage.getHints(), 860,970+slide, 60, Color.WHITE, Paint.Align.RIGHT);
		hintWidth=painter.measureText(""+GameStorage.getHints(), 60);
	
		painter.drawBorderedRect(830-hintWidth, 990+slide, 985, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth, 910+slide, 830-hintWidth, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(985, 910+slide, 985, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth, 910+slide, 985, 910+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth-170, 910+slide, 830-hintWidth-170, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth-170, 910+slide, 830-hintWidth-20, 910+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth-170, 990+slide, 830-hintWidth-20, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth-20, 910+slide, 830-hintWidth-20, 990+slide, Color.WHITE, 6);
		painter.drawBorderedRect(830-hintWidth-95, 920+slide, 830-hintWidth-95, 980+slide, Color.WHITE, 10);
		painter.drawBorderedRect(830-hintWidth-150, 950+slide, 830-hintWidth-40, 950+slide, Color.WHITE, 10);
		
		//General menu
		painter.drawRect(130, (float)(80-Math.pow(introFrames,1.6)), 200, 120, Color.rgb(22, 160, 133));
		// Menu buttons drop in from introFrames^1.6 above: about 457 at introFrames=46, 0 at
		// introFrames=0.
		painter.drawRect(130, (float)(80-Math.pow(introFrames,1.6)), 190, 115, Color.rgb(26, 188, 156));
		painter.drawSprite(SpriteAssets.arrowButton2,180,(float)(105-Math.pow(introFrames,1.6)));
		painter.drawRect(400, (float)(80-Math.pow(introFrames,1.6)), 200, 120, Color.rgb(22, 160, 133));
		painter.drawRect(400, (float)(80-Math.pow(introFrames,1.6)), 190, 115, Color.rgb(26, 188, 156));
		painter.drawSprite(SpriteAssets.retryButton,440,(float)(105-Math.pow(introFrames,1.6)));
		painter.drawRect(660, (float)(80-Math.pow(introFrames,1.6)), 200, 120, Color.rgb(22, 160, 133));
		painter.drawRect(660, (float)(80-Math.pow(introFrames,1.6)), 190, 115, Color.rgb(26, 188, 156));
		painter.drawSprite(SpriteAssets.arrowButton,700,(float)(105-Math.pow(introFrames,1.6)));
		
		//Timer
		if(GameStorage.isChronometerEnabled())
		{
			// Record and timer slide in from the left and the right by the same introFrames^1.6
			// amount.
			painter.drawText(bestTime==0?"rec : - - -":("rec : "+(bestTime/60)+(bestTime%60<10?"m 0":"m ")+(bestTime%60)+"s"),250 -(float)Math.pow(introFrames,1.6),260,40, Color.WHITE,Paint.Align.CENTER);
			painter.drawText((int)(timer/60)+(((int)timer)%60<10?"m 0":"m ")+((int)timer)%60+"s",(float)Math.pow(introFrames,1.6)+750,260,40, Color.WHITE,Paint.Align.CENTER);
		}
		
		//Title
		painter.drawText(getContext().getString(R.string.level)+" "+level,500,(float)(60-Math.pow(introFrames,1.6)),55, Color.WHITE,Paint.Align.CENTER);

		introFrames--;
		return false;
	}
	
}
