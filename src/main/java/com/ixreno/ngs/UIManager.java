/*
 * Builds every menu window, the game window and a first-run tutorial overlay once, adds them to
 * the activity's layouts, and then acts as a hub that switches between them through string
 * commands passed to manage. It tracks the visible window in presentWindow and the one it replaced
 * in oldWindow, and many commands act on those two. Animation-end commands such as Menu_Opened,
 * Menu_Closed and GameWindow_Closed recycle the bitmap backgrounds that clickMenu loaded when the
 * window opened. GameManager is created on a worker thread, and setScoreData posts back through
 * the shared handler to copy saved data into the menus and show them.
 */
package com.ixreno.ngs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class UIManager
{
	//Constant
	public  static final int MAIN_PANEL_HEIGHT = 940;
	/**
	 * Height in design units; converted with Screen.convertYtoInt, it sets menuPanelHeight and the
	 * extra lift clickMenu gives each lower menu.
	 */
	public  static final int MENU_BUTTON_HEIGHT = 180;
	public  static final int FRAME_18 = 56;
	public  static final int FRAME_30 = 33;
	public  static final int FRAME_60 = 16;

	/**
	 * Stays 0 until the constructor runs.
	 */
	public static int menuPanelHeight = 0;
	
	/**
	 * Stays null if the font asset fails to load, because the exception is only logged.
	 */
	public static Typeface nanumgEXB = null;

	//UI 객체
	private MainPanel mainPanel;	//시작 패널
	private ClassicMenu classicMenu;		//클래식 메뉴 창
	private RoyalMenu royalMenu;	//로얄 메뉴 창
	private TimeAttackMenu timeAttackMenu;	//시간 제한 메뉴 창
	private CreditMenu creditMenu;		//크레딧 창
	private GameWindow gameWindow;		//게임 창
	private TextInputDialog textInputDialog;	//텍스트 입력 대화상자
	private SimpleView tutorialView;		//튜토리얼 창
	/**
	 * Only tu_classic0 lets a tap or back press end the tutorial; endTutorial resets this to 0.
	 */
	int tutorialImageResID;		//튜토리얼 창에 표시중인 이미지의 리소스 ID
	
	//실시간 윈도우 관리용 변수
	private Window presentWindow;		//현재 보여지고 있는 창
	/**
	 * Set each time presentWindow changes; OpenWindowEnd, Menu_Closed and GameWindow_Opened read
	 * it, so it must already be set when they arrive.
	 */
	private Window oldWindow;			//보여지다가 사라진 창 (이전 창)
		
	//그 외
	private boolean menuEnabled;		//메뉴 활성화 여부
	/**
	 * Static so isTutorial can be read without an instance.
	 */
	private static boolean tutorial = false;	//튜토리얼 진행 여부
	
	private static UIManager manager = null;		//자신을 참조하는 변수
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, which here is the
	 * thread that initializes this class.
	 */
	public static Handler handler = new Handler();	//쓰레드 -> 주스레드간 이벤트 전달용 핸들러
	
	/**
	 * Only the first call builds the manager; later calls are ignored, even with a different
	 * context.
	 */
	public static void createManager(Context context)
	{
		if(manager == null)
			new UIManager(context);
	}
	
	public static UIManager getManager()
	{
		return manager;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private UIManager(final Context context)
	{
		// Assigned first, so getManager already returns this instance while the rest of the
		// constructor runs.
		manager = this;
		
		// Example: a main view 1800 high and a converted button height of 270 give 1530.
		menuPanelHeight = MainActivity.mainViewHeight - Screen.convertYtoInt(MENU_BUTTON_HEIGHT);
		
		try{
			//폰트 생성
			nanumgEXB = Typeface.createFromAsset(context.getAssets(), "NanumGothicExtraBold.ttf");
		}
        catch(Exception ex)
        {
            Log.i("FONT","creation error");
        }
		
		//생성자들 호출.
		mainPanel = new MainPanel(context);
        classicMenu = new ClassicMenu(context);
        royalMenu = new RoyalMenu(context);
        timeAttackMenu = new TimeAttackMenu(context);
        creditMenu = new CreditMenu(context);
        gameWindow = new GameWindow(context);
        // Uses the main view's context rather than the one passed in.
        textInputDialog = new TextInputDialog(MainActivity.getMainView().getContext());
        
        //튜토리얼 창은 숨긴 상태로 생성한다.
        tutorialView = new SimpleView(context);
		// Fixed size; it is shown only after setScoreData adds it to the main view.
		tutorialView.setSize(720, 1120);
		tutorialView.setVisibility(View.GONE);
		// The tutorial can end on a tap only while its last image, tu_classic0, is shown;
		// returning false leaves the touch unconsumed.
		tutorialView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(tutorialImageResID == R.drawable.tu_classic0)
				{
					presentWindow.setActive(true);
					endTutorial();
				}
				return false;
			}
		});
		
		//gameWindow는 항상 사용 가능한 상태로 만들어 둔다.
		MainActivity.getMainView().addView(gameWindow.getMainView());
        gameWindow.getMainView().bringToFront();
        gameWindow.setActive(false);
        
        // Each menu's button is added just before its window, so later views draw above earlier
        // ones.
        MainActivity.getMenuLayout().addView(mainPanel.getMainView());
        MainActivity.getMenuLayout().addView(classicMenu.button);
        MainActivity.getMenuLayout().addView(classicMenu.getMainView());
        MainActivity.getMenuLayout().addView(royalMenu.button);
        MainActivity.getMenuLayout().addView(royalMenu.getMainView());
        MainActivity.getMenuLayout().addView(timeAttackMenu.button);
        MainActivity.getMenuLayout().addView(timeAttackMenu.getMainView());
        MainActivity.getMenuLayout().addView(creditMenu.button);
        MainActivity.getMenuLayout().addView(creditMenu.getMainView());

        //관리 변수 설정
        presentWindow = mainPanel;
        menuEnabled = true;
        
		//게임 매니저는 별도 쓰레드에서 생성한다.
        new Thread(new Runnable()
        {
			@Override
			public void run()
			{
				//게임 초기화
				GameManager.createManager(context, gameWindow);
			}
		}).start();
	}
	//게임 데이터를 UI에 적용하고 메뉴창을 표시한다.
	public void setScoreData()
	{
		// Posting lets a worker thread call this method, since the body touches views.
		handler.post(new Runnable()
		{	
			@Override
			public void run()
			{
				// A false tutorialMain means the tutorial was never finished, so the overlay is
				// shown and only the classic button stays enabled.
				if(!GameManager.getManager().tutorialMain)
				{
					tutorial = true;
					MainActivity.getMainView().addView(tutorialView);
					royalMenu.button.setEnabled(false);
					timeAttackMenu.button.setEnabled(false);
					creditMenu.button.setEnabled(false);
					setTutorialImage(R.drawable.tu_main0);
					tutorialView.setVisibility(View.VISIBLE);
				}
				
				//스테이지 페이지 최대 수 계산 후 설정
				int stageN = GameManager.getManager().getClassicStageSize()-1;
				classicMenu.pnlStage.max = stageN/ClassicMenu.SHOW_STAGE_NUMBER;
				classicMenu.refreshStage();
				//페이지 도트 표시
				classicMenu.dot.max = stageN/ClassicMenu.SHOW_STAGE_NUMBER;
				classicMenu.dot.invalidate();
				
				//로얄 랭킹 데이터 적용
				royalMenu.pnlRanking.scores = GameManager.getManager().royalScoreData;
				royalMenu.pnlRanking.refreshScore();
				
				//메뉴창 표시
				MainActivity.getMenuLayout().setVisibility(View.VISIBLE);
			}
		});
	}
	
	//외부로 공개되는 메소드.
	public void manage(String cmd)
	{
		// Goes through the singleton; TextInput, TextInputCancel and BackPressed also re-enter
		// here.
		getManager().manageRun(cmd);
	}
	
	private void manageRun(String cmd)
	{
		// Null is ignored, and an unknown command matches no branch and does nothing.
		if(cmd == null)
			return;
		Log.i("UIManage", cmd);
		if(cmd.equals("Menu_Classic"))
		{
			clickMenu(classicMenu);
		}
		else if(cmd.equals("Menu_Royal"))
		{
			clickMenu(royalMenu);
		}
		else if(cmd.equals("Menu_TimeAttack"))
		{
			clickMenu(timeAttackMenu);
		}
		else if(cmd.equals("Menu_Credit"))
		{
			clickMenu(creditMenu);
		}
		else if(cmd.equals("More_Games"))
		{
			//다른 게임 안내 페이지
			Intent intent = null;
			// A build flag picks the store page; otherwise a Google Play search is opened.
			if(MainActivity.PUBLISH_ONE_STORE)
			{
				intent = new Intent("COLLAB_ACTION");
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				intent.putExtra("com.skt.skaf.COL.URI", "SEARCH_ACTION/0/examplestudio".getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			}
			else
			{
				intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleStudio"));
			}
			if(intent != null)
				MainActivity.getMainView().getContext().startActivity(intent);
		}
		else if(cmd.equals("OpenWindowEnd"))
		{
			// Shows the previous window again once the opening animation has ended.
			oldWindow.getMainView().setVisibility(View.VISIBLE);
		}
		else if(cmd.equals("Menu_Opened"))
		{
			// After a menu opens, the main panel is hidden and its background bitmap is freed;
			// clickMenu loads back_main again on the way back.
			mainPanel.getMainView().setVisibility(View.INVISIBLE);
			((BitmapDrawable) mainPanel.getMainView().getBackground()).getBitmap().recycle();
			mainPanel.getMainView().setBackground(null);
			// Only the open menu's button stays visible.
			if(presentWindow != classicMenu)
				classicMenu.button.setVisibility(View.INVISIBLE);
            if(presentWindow != royalMenu)
            	royalMenu.button.setVisibility(View.INVISIBLE);
            if(presentWindow != timeAttackMenu)
            	timeAttackMenu.button.setVisibility(View.INVISIBLE);
            if(presentWindow != creditMenu)
            	creditMenu.button.setVisibility(View.INVISIBLE);
		}
		else if(cmd.equals("Menu_Closed"))
		{
			//오픈되었던 메뉴들에 대하여 그 이미지를 해제한다.
			if(oldWindow == royalMenu)
			{
				((BitmapDrawable) royalMenu.imgRank.getBackground()).getBitmap().recycle();
				// Clearing the background after recycling keeps the view from drawing the freed
				// bitmap; clickMenu sets a new one on the next open.
				royalMenu.imgRank.setBackground(null);
			}
			else if(oldWindow == timeAttackMenu)
			{
				// Each time-attack image is checked first, so a view without a background is
				// skipped rather than cast.
				if(timeAttackMenu.imgRank.getBackground() != null)
				{
					((BitmapDrawable) timeAttackMenu.imgRank.getBackground()).getBitmap().recycle();
					timeAttackMenu.imgRank.setBackground(null);
				}
				if(timeAttackMenu.imgModeLeft.getBackground() != null)
				{
					((BitmapDrawable) timeAttackMenu.imgModeLeft.getBackground()).getBitmap().recycle();
					timeAttackMenu.imgModeLeft.setBackground(null);
				}
				if(timeAttackMenu.imgModeNow.getBackground() != null)
				{
					((BitmapDrawable) timeAttackMenu.imgModeNow.getBackground()).getBitmap().recycle();
					timeAttackMenu.imgModeNow.setBackground(null);
				}
				if(timeAttackMenu.imgModeRight.getBackground() != null)
				{
					((BitmapDrawable) timeAttackMenu.imgModeRight.getBackground()).getBitmap().recycle();
					timeAttackMenu.imgModeRight.setBackground(null);
				}
			}
			else if(oldWindow == creditMenu)
			{
				((BitmapDrawable) creditMenu.logo.getBackground()).getBitmap().recycle();
				((BitmapDrawable) creditMenu.vjt.getBackground()).getBitmap().recycle();
				((BitmapDrawable) creditMenu.vjhz.getBackground()).getBitmap().recycle();
				creditMenu.logo.setBackground(null);
				creditMenu.vjt.setBackground(null);
				creditMenu.vjhz.setBackground(null);
			}
		}
		else if(cmd.equals("Menu_Scroll"))
		{
			// When the stage page changes, any selected stage is dropped (-1 means none) and the
			// page dot follows pnlStage.page.
			if(presentWindow == classicMenu)
			{
				if(classicMenu.presentStage != null)
				{
					classicMenu.presentStage.select(false);
					classicMenu.presentStage = null;
					classicMenu.selectStageIdx = -1;
				}
				classicMenu.refreshDetail();
				classicMenu.refreshStage();
				classicMenu.dot.now = classicMenu.pnlStage.page;
				classicMenu.dot.invalidate();
			}
			else if(presentWindow == timeAttackMenu)
			{
				timeAttackMenu.refreshMode();
			}
		}
		else if(cmd.equals("ClassicMenu_Start"))
		{
			// oldWindow keeps the menu so that GameWindow_btnOutOk can return to it.
			oldWindow = presentWindow;
			presentWindow = gameWindow;
			
			oldWindow.setActive(false);
			// During the tutorial the game window stays inactive and shows the tu_game0 image.
			if(tutorial)
			{
				gameWindow.setActive(false);
				setTutorialImage(R.drawable.tu_game0);
			}
			GameManager.getManager().startClassicMode(classicMenu.selectStageIdx);
		}
		else if(cmd.equals("Classic_Clear"))
		{
			// Marks the selected stage as cleared and redraws it.
			classicMenu.presentStage.clear = true;
			classicMenu.presentStage.invalidate();
		}
		else if(cmd.equals("RoyalMenu_Start"))
		{
			oldWindow = presentWindow;
			presentWindow = gameWindow;
			
			oldWindow.setActive(false);
			GameManager.getManager().startRoyalMode();
		}
		else if(cmd.equals("TimeAttackMenu_Start"))
		{
			oldWindow = presentWindow;
			presentWindow = gameWindow;
			
			oldWindow.setActive(false);
			// Pages 0, 1 and 2 start time attack with 7, 9 and 11; any other page starts nothing.
			timeAttackMenu.pnlPage.firstPoint = null;
			if(timeAttackMenu.pnlPage.page == 0)
				GameManager.getManager().startTimeAttackMode(7);
			else if(timeAttackMenu.pnlPage.page == 1)
				GameManager.getManager().startTimeAttackMode(9);
			else if(timeAttackMenu.pnlPage.page == 2)
				GameManager.getManager().startTimeAttackMode(11);
		}
		else if(cmd.equals("GameWindow_Opened"))
		{
			// Hides the menu behind the game once it has opened; BackPressed relies on that
			// INVISIBLE state.
			oldWindow.getMainView().setVisibility(View.INVISIBLE);
			if(tutorial)
			{
				// In the tutorial only the tool panel and the three shape buttons are enabled, not
				// the whole window.
				gameWindow.toolPanel.setEnabled(true);
				gameWindow.btnSquare.setEnabled(true);
				gameWindow.btnHbar.setEnabled(true);
				gameWindow.btnVbar.setEnabled(true);
			}
			else
			{
				gameWindow.setActive(true);
			}
		}
		else if(cmd.equals("GameWindow_btnUndo"))
		{
			gameWindow.unDo();
		}
		else if(cmd.equals("GameWindow_btnOut"))
		{
			gameWindow.pause();
		}
		else if(cmd.equals("GameWindow_btnOutOk"))
		{
			//출력될 창 설정
			presentWindow = oldWindow;
			oldWindow = gameWindow;
			//로얄, 타임어택의 경우 점수를 저장한다.
			if(gameWindow.mode == GameMode.ROYAL)
			{
				GameManager.getManager().inputScore();
				royalMenu.pnlRanking.refreshScore();
			}
			else if(gameWindow.mode == GameMode.TIMEATTACK)
			{
				GameManager.getManager().inputScore();
				timeAttackMenu.pnlRankingNow.refreshScore();
			}
			//출력될 창 가시화 및 이전창 숨김
			presentWindow.getMainView().setVisibility(View.VISIBLE);
			gameWindow.setActive(false);
			gameWindow.closeWindow();
		}
		else if(cmd.equals("GameWindow_Closed"))
		{
			((BitmapDrawable) gameWindow.btnUndo.getBackground()).getBitmap().recycle();
			((BitmapDrawable) gameWindow.btnSquare.getBackground()).getBitmap().recycle();
			((BitmapDrawable) gameWindow.btnHbar.getBackground()).getBitmap().recycle();
			((BitmapDrawable) gameWindow.btnVbar.getBackground()).getBitmap().recycle();
			((BitmapDrawable) gameWindow.btnPlus.getBackground()).getBitmap().recycle();
			// Frees the game buttons' bitmaps after the close animation; in the tutorial the menu
			// then stays inactive behind tu_classic0 until a tap or back press.
			gameWindow.btnUndo.setBackground(null);
			gameWindow.btnSquare.setBackground(null);
			gameWindow.btnHbar.setBackground(null);
			gameWindow.btnVbar.setBackground(null);
			gameWindow.btnPlus.setBackground(null);
			
			if(tutorial)
			{
				presentWindow.setActive(false);
				setTutorialImage(R.drawable.tu_classic0);
			}
			else
				presentWindow.setActive(true);
		}
		else if(cmd.equals("Open_TextInputDialog"))
		{
			// Opens the dialog with the current name already filled in.
			textInputDialog.show(gameWindow.name);
		}
		else if(cmd.equals("TextInput"))
		{
			// Accepted only while the dialog is active and the game is shown; an empty or null
			// input becomes "noname" before the game is closed.
			if(textInputDialog.isActived() && presentWindow == gameWindow)
			{
				String input = textInputDialog.getInputText();
				if(input == null || input.equals(""))
					input = "noname";
				gameWindow.name = input;
				gameWindow.gamePanel.result = false;
				manage("GameWindow_btnOutOk");
			}
		}
		else if(cmd.equals("TextInputCancel"))
		{
			if(presentWindow == gameWindow)
			{
				// Leaves the game only if no name is stored yet; otherwise cancel does nothing
				// here.
				if(gameWindow.name == null || gameWindow.name.equals(""))
				{
					gameWindow.name = "noname";
					gameWindow.gamePanel.result = false;
					manage("GameWindow_btnOutOk");
				}
			}
		}
		else if(cmd.equals("BackPressed"))
		{
			// During the tutorial, back works only on the last image; after that it pauses, leaves
			// or closes, depending on the window.
			if(tutorial)
			{
				if(tutorialImageResID == R.drawable.tu_classic0)
				{
					presentWindow.setActive(true);
					endTutorial();
				}
			}
			else if(presentWindow == gameWindow && oldWindow.getMainView().getVisibility() == View.INVISIBLE)
			{
				// A running game pauses; once the result is up, back ends its animation and
				// leaves, giving royal and time-attack games "noname" if no name was entered.
				if(!gameWindow.gamePanel.result && gameWindow.btnOut.isEnabled())
				{
					gameWindow.pause();
				}
				else
				{
					if(gameWindow.gamePanel.resultAnimator.isStarted())
					{
						gameWindow.gamePanel.resultAnimator.end();
					}
					if(gameWindow.mode != GameMode.CLASSIC && (gameWindow.name == null ||gameWindow.name.equals("")))
					{
						gameWindow.name = "noname";
					}
					gameWindow.gamePanel.result = false;
					manage("GameWindow_btnOutOk");
				}
			}
			else if(presentWindow instanceof MenuWindow)
			{
				// Back in an open menu acts like tapping its button to close it, but only while
				// that button is enabled.
				if(((MenuWindow) presentWindow).button.isEnabled())
					clickMenu(presentWindow);
			}
		}
	}
	
	/**
	 * Toggles menus: from the main panel it opens menu, otherwise it closes menu and returns to
	 * the main panel. It turns menuEnabled off and does not turn it back on, so later clicks are
	 * ignored until setMenuEnabled(true) is called.
	 */
	public void clickMenu(Window menu)
	{
		if(menuEnabled)
		{
			setMenuEnabled(false);
			//현재 화면이 메인 화면인 경우
			if(presentWindow == mainPanel) 
			{
				//시작 창, 끝 창 정의
				oldWindow = presentWindow;
				presentWindow = menu;
				
				//화면 비활성화 및 활성화
				oldWindow.setActive(false);
				menu.setActive(true);
				
				//메뉴에 따라서 메뉴창을 밀어올리는 높이를 다르게 한다.
				int drawTop = - mainPanel.getMainView().getHeight();
				if(menu == classicMenu)
				{
					MainActivity.getMenuLayout().openMenu(drawTop, classicMenu.getMainView());
					if(tutorial)
					{
						// Tutorial: the button and paging are locked and every stage except child
						// 0 is disabled.
						classicMenu.button.setEnabled(false);
						classicMenu.pnlStage.setEnabled(false);
						int count = classicMenu.pnlStageNow.getChildCount();
						for(int idx = 1; idx < count; idx++)
							classicMenu.pnlStageNow.getChildAt(idx).setEnabled(false);
						setTutorialImage(R.drawable.tu_main1);
					}
				}
				else if(menu == royalMenu)
				{
					// Loaded on each open and freed again by Menu_Closed.
					royalMenu.imgRank.setBackground(BaseUI.getScaledDrawable(R.drawable.score));
					drawTop -= Screen.convertYtoInt(MENU_BUTTON_HEIGHT);
					MainActivity.getMenuLayout().openMenu(drawTop, royalMenu.getMainView());
				}
				else if(menu == timeAttackMenu)
				{
					timeAttackMenu.imgRank.setBackground(BaseUI.getScaledDrawable(R.drawable.score));
					timeAttackMenu.refreshMode();
					drawTop -= Screen.convertYtoInt(MENU_BUTTON_HEIGHT)*2;
					MainActivity.getMenuLayout().openMenu(drawTop, timeAttackMenu.getMainView());
				}
				else if(menu == creditMenu)
				{
					creditMenu.logo.setBackground(BaseUI.getScaledDrawable(R.drawable.logo));
					creditMenu.vjt.setBackground(BaseUI.getScaledDrawable(R.drawable.jt));
					creditMenu.vjhz.setBackground(BaseUI.getScaledDrawable(R.drawable.jhz));
					drawTop -= Screen.convertYtoInt(MENU_BUTTON_HEIGHT)*3;
					MainActivity.getMenuLayout().openMenu(drawTop, creditMenu.getMainView());
				}
			}
			//메인 메뉴 화면이 현재 화면이 아닐 경우
			else
			{
				//시작 창, 끝 창 정의
				oldWindow = presentWindow;
				presentWindow = mainPanel;
				
				//화면 비활성화 및 활성화
				oldWindow.setActive(false);
				mainPanel.setActive(true);
				
				//배경 이미지 재설정 및 표시
				mainPanel.getMainView().setBackground(BaseUI.getScaledDrawable(R.drawable.back_main));
				mainPanel.getMainView().setVisibility(View.VISIBLE);
				
				//나머지 메뉴 버튼을 다시 표시한다.
				if(menu != classicMenu)
					classicMenu.button.setVisibility(View.VISIBLE);
	            if(menu != royalMenu)
	            	royalMenu.button.setVisibility(View.VISIBLE);
	            if(menu != timeAttackMenu)
	            	timeAttackMenu.button.setVisibility(View.VISIBLE);
	            if(menu != creditMenu)
	            	creditMenu.button.setVisibility(View.VISIBLE);
				
				//메뉴닫기
				MainActivity.getMenuLayout().closeMenu(menu.getMainView());
			}
		}
	}
	/**
	 * Also re-enables the three buttons that setScoreData disabled for the tutorial.
	 */
	public void setMenuEnabled(boolean menuEnabled)
	{
		this.menuEnabled = menuEnabled;
		classicMenu.button.setEnabled(menuEnabled);
		royalMenu.button.setEnabled(menuEnabled);
		timeAttackMenu.button.setEnabled(menuEnabled);
		creditMenu.button.setEnabled(menuEnabled);
		
		classicMenu.button.invalidate();
		royalMenu.button.invalidate();
		timeAttackMenu.button.invalidate();
		creditMenu.button.invalidate();
	}
	
	//튜토리얼 중에 디스플레이 할 이미지를 지정한다.
	public void setTutorialImage(int resid)
	{
		// Recycles the previous image before setting the new one; tutorialView must not be null
		// yet.
		tutorialImageResID = resid;
		if(tutorialView.getBackground() != null)
			((BitmapDrawable) tutorialView.getBackground()).getBitmap().recycle();
		tutorialView.setBackground(BaseUI.getScaledDrawable(resid));
	}
	
	//튜토리얼 끝내기(튜토리얼 중 실행)
	private void endTutorial()
	{
		// The overlay is removed and dropped for good, so any later tutorial call that uses
		// tutorialView would get null.
		tutorialView.setVisibility(View.GONE);
		((BitmapDrawable) tutorialView.getBackground()).getBitmap().recycle();
		tutorialView.setBackground(null);
		MainActivity.getMainView().removeView(tutorialView);
		tutorialView = null;
		tutorialImageResID = 0;
		tutorial = false;
		setMenuEnabled(true);
		
		// The finished flag is saved on a worker thread so the UI thread is not blocked.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				GameManager.getManager().tutorialMain = true;
				GameManager.getManager().saveData();
			}
		}).start();
	}

	//메인 패널이 실시간으로 보여지고 있는지 여부를 알린다.
	public boolean isMainPanelNow()
	{
		return presentWindow == mainPanel;
	}

	//튜토리얼이 진행중인지 여부(초반 1회만 가는 과정)
	public static boolean isTutorial()
	{
		return tutorial;
	}
}
