/**
 * One cut: the game tick it happened on and where the cursor was then.
 */
class CutBird
{
	int m_nCutTime;//game tick of the cut
	int m_cutXPos;//cursor X at the cut
	int m_cutYPos;//cursor Y at the cut

	CutBird(int cutTime, int x, int y)
	{
		m_nCutTime = cutTime;
		m_cutXPos = x;
		m_cutYPos = y;
	}
}
