/*
 * Plays a sequence of animation paths one after another as a single path, skipping any that are
 * already done. The array is copied, so later changes to the caller's array do not change the
 * sequence.
 */
package fsa;

import java.awt.geom.Point2D;

public class CompositeAnimationPath extends AnimationPath {
	private AnimationPath[] _paths;
	private int _currentPath;

	public CompositeAnimationPath(AnimationPath[] paths) {
		_paths = new AnimationPath[paths.length];
		System.arraycopy(paths, 0, _paths, 0, paths.length);
		_currentPath = 0;
		while((_currentPath < _paths.length) && _paths[_currentPath].isDone())
			_currentPath++;
	}

	public Point2D next() {
		Point2D p = null;

		// Gives null once every path is done; after each point, it skips finished paths so isDone
		// turns true right after the last point.
		if (!isDone()) p = _paths[_currentPath].next();
		while((_currentPath < _paths.length) && _paths[_currentPath].isDone())
			_currentPath++;

		return p;
	}

	public boolean isDone() {
		return (_currentPath >= _paths.length);
	}
}
