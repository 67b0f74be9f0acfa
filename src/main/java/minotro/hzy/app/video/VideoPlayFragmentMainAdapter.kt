package minotro.hzy.app.video

/**
 * The video list's owner as its row click listeners see it (Follow, Music, Popularize5/6, Share,
 * Topic): the VideoPlayFragment that does the work.
 */
class VideoPlayFragmentMainAdapter(val videoFragment: VideoPlayFragment)
