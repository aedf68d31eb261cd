/**
 * A knife stroke between two points, kept on screen for a count of ticks.
 */
class KnifeLine
{
	int m_nLifeDelay;//ticks left to show
	int m_nXStartPos;//start X
	int m_nYStartPos;//start Y
	int m_nXEndPos;//end X
	int m_nYEndPos;//end Y
}
