package jungle.graph;

/* synthetic */class EdgeList$1 {}
