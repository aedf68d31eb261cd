/**
 * Holds a combo label's position, clamped into 0..165 by 0..305, and a display timer starting at
 * 50 that decreaseTime lowers to zero.
 */
class ComboLabel
{

	int m_nXPos;//组合标签的X轴
	int m_nYPos;//组合标签的Y轴
	int m_nComboSize;//组合标签的大小
	int m_nDisTime;//显示的时间

	ComboLabel(int xPos, int yPos, int comboSize)
	{
		if (xPos < 0)
			xPos = 0;

		if (yPos < 0)
			yPos = 0;
		if (xPos > (320-155))
			xPos = (320-155);
		if (yPos > (320-15))
			yPos = (320-15);

		m_nXPos = xPos;
		m_nYPos = yPos;
		m_nComboSize = comboSize;
		m_nDisTime = 50;
	}

	void decreaseTime()
	{
		m_nDisTime--;
		if (m_nDisTime < 0)
			m_nDisTime = 0;
	}
}
