package jungle.graph;

/* synthetic */class JList$1 {}
