/*
 * Builds and animates one flying target. Valid randomly picks one of seven images, where index 6
 * is a bomb with no cut or break images. It also picks a start side, speeds, zoom and depth step;
 * the constructor calls it. Move is then called once per frame: x moves linearly, y starts upward
 * and is bent downward on periodic ticks, and a tick can switch a non-bomb into its broken state.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

class Bird
{
	int m_nXPos;//图片的X轴
	int m_nYPos;//图片Y轴

	int m_nXDelta;//小鸟X轴移动每次的移动距离
	int m_nYDelta;//小鸟Y轴移动每次的移动距离
	int m_nFirstYDelta;//第一次移动的距离
	
	int m_iYPos;
	int m_nBreakYPos;//碰触屏幕中鸟停留的Y轴
	int m_iYDelta;//Y轴速度变化的倒计时
	int m_iYTimeDelta;//Y轴速度变化的间隔
	
	Image m_birdImage;//小鸟的图片
	Image m_breakImage;//碎裂的图片
	Image m_cutImage;//砍掉的图片
	boolean m_bValid = false;//小鸟是否有效
	
	float m_fZoom = 0.7f;//图片的缩放比例
	float m_fCosVal;//余弦值
	float m_fSinVal;//正弦值
	float m_incfZoom = 0.01f;//每次放大小鸟图片的增量
	
	int m_nTimes = 3;//移动的计时器
	
	int m_nRotate = 0;//旋转角度
	int m_nZPos = 50;//默认Z轴为50
	int m_iZPos;//控制Z轴的值
	
	boolean m_bBreak;//是否碎了
	boolean m_bCut;//是否被砍了
	boolean m_bBomb;//是否是炸弹
	int m_nBreakImageIndex = 0;//破碎的图片序号
	int m_nCutImageIndex = 0;//斩断的图片序号
	
	int m_nCutImageDelay = 1;//斩断图片的延迟时间
	
	int m_iRotate;//控制旋转的值


	//构造函数
	Bird()
	{		
		m_bValid = false;
		Valid();		
	}
	
	//Valid函数
	void Valid()
	{		
		boolean bFromRight = false;
		m_bValid = true;
		m_bBomb = false;
		m_bCut = false;
		m_bBreak = false;
		Random rand = new Random();
		// The remainder of nextInt by 7 is -6..6, so its absolute value gives indexes 0..6.
		int nImageIndex = Math.abs(rand.nextInt()%7);
		
		// Depth step of 4..8, subtracted from m_nZPos on each tick while y is positive.
		m_iZPos = 4 + Math.abs(rand.nextInt() % 5);
		m_iYTimeDelta = Math.abs(rand.nextInt() % 3);
		m_iYDelta = m_iYTimeDelta;
	
		try
		{
			if (Math.abs(rand.nextInt()%2) == 1)
			{
				bFromRight = true;
			}
		
			String sUrl = "/Res/pic/l" + nImageIndex + ".png";
			m_nBreakImageIndex = Math.abs(rand.nextInt() % 4);
			m_nCutImageIndex = nImageIndex;
			
			String sBreakUrl = "/Res/pic/break" + m_nBreakImageIndex + ".png";
			m_birdImage = Image.createImage(sUrl);
			if (bFromRight)
				m_birdImage = Resizer.flipHImage(m_birdImage);
			//序号6为炸弹，没有砍掉和碎裂的图片
			if( nImageIndex < 6 ){
				m_cutImage = Image.createImage("/Res/pic/c" + nImageIndex + ".png");
				m_breakImage = Image.createImage(sBreakUrl);
			}else{
				m_bBomb = true;
			}
		}
		catch (IOException e)
		{
			m_birdImage = null;
		}

		m_nXPos = -35;
		m_nYPos = 0;
		m_nXDelta = 1;
		if(m_bBomb){
			m_nYDelta = 5 + (Math.abs(rand.nextInt())%4);
		}else{
			m_nYDelta = 2 + (Math.abs(rand.nextInt())%2);
		}
		// Only bombs can reach 5, so every non-bomb moves 2 pixels sideways per frame and a bomb
		// moves 1.
		if(m_nYDelta < 5)
			m_nXDelta++;
		m_nFirstYDelta = m_nYDelta;
		m_nYDelta = 0-m_nYDelta;		
		
		m_nYPos = 200 + (Math.abs(rand.nextInt())%100);
		// Lands between m_nYPos and 319; e.g. m_nYPos 250 gives 250..319.
		m_nBreakYPos = m_nYPos + (Math.abs(rand.nextInt())%(320-m_nYPos));
		if (bFromRight)
		{
			m_nXPos = 240;
			m_nXDelta = 0 - m_nXDelta;
		}
		if( m_bBomb ){
			// Bomb scale is 0.80 plus 1/1..1/7, so between about 0.94 and 1.80.
			m_fZoom = 0.80f + 1.0f/((Math.abs(rand.nextInt()) % 7) + 1);
			m_iRotate = (Math.abs(rand.nextInt()) % 20);
		}
		m_incfZoom = 0.01f * ( 1 + Math.abs(rand.nextInt())%2);
		if (m_nXPos < 0)
			m_nXPos = (int)(0 - m_birdImage.getWidth() * m_fZoom);

		rand = null;
	}
	
	//小鸟的移动函数
	void Move()
	{
		if( !m_bCut ){
			//小鸟移动
			m_nXPos += m_nXDelta;
			
			m_iYDelta--;
			
			m_nYPos += m_nYDelta;
			
			if(m_iYDelta < 0){
				m_iYDelta = m_iYTimeDelta;
				
				// m_nTimes starts at 3, so the first tick is the fifth call and later ones come
				// every eleventh call; here the y step grows by one toward downward, capped at 2.
				if( m_nTimes < 0 && m_nYDelta < 2)
					m_nYDelta ++;
			}
				
		}
		if( m_bBomb == false ){
			if( !m_bCut )
			m_fZoom += m_incfZoom;
			if (m_fZoom > 1.5f)
				m_fZoom = 1.5f;
		}else{
			m_nRotate += m_iRotate;
			if( m_nRotate > 360 )
				m_nRotate -= 360;
			//计算正余弦值
			float fValueZ = m_nRotate * 3.14159f/180.0f;
			m_fSinVal = (float)Math.sin(fValueZ);
			m_fCosVal = (float)Math.cos(fValueZ);
		}

		if( m_nTimes < 0 ){
			m_nTimes = 10;
			if( m_bBomb ){
				m_nYDelta ++;
			}
			if( m_nYPos > 0 )
				m_nZPos = m_nZPos - m_iZPos;
			if( m_bCut ){
				m_nCutImageDelay --;
			}
			else if( !m_bBomb 
					 && !m_bBreak 
					 && m_nYPos > 0 
					 && ( m_fZoom == 1.5f 
						  || (m_nZPos<0) 
						  || ((m_nYPos + m_nYDelta) > 300 )) 
					){
				m_bBreak = true;
				// Shifts the position by the offset paired with the chosen break image.
				switch( m_nBreakImageIndex ){
				case 0:
					m_nXPos -= 34;
					m_nYPos -= 22;
					break;
				case 1:
					m_nXPos -= 38;
					m_nYPos -= 21;
					break;
				case 2:
					m_nXPos -= 46;
					m_nYPos -= 28;
					break;
				case 3:
					m_nXPos -= 48;
					m_nYPos -= 20;
					break;
				}
			}
		}
		m_nTimes --;
	}	
}
