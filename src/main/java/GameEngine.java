/**
 * Holds cursor state: a position starting at 120,160 and four direction flags, each false after
 * construction.
 */
public class GameEngine
{
	int m_nCursorXPos = 120;//光标的X轴
	int m_nCursorYPos = 160;//光标的Y轴
	boolean m_bCursorToTop;//光标是否在上面
	boolean m_bCursorToBottom;//光标是否在下面
	boolean m_bCursorToLeft;//光标是否在左边
	boolean m_bCursorToRight = false;//光标是否在右边

	GameEngine()
	{
		m_bCursorToLeft = false;
		m_bCursorToBottom = false;
		m_bCursorToTop = false;
	}
}
